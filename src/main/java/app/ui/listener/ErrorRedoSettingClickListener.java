/*
 * Each tap inflates a fresh popup, binds its switch to the remove setting, and dims the screen
 * with a mask while the popup is open.
 */
package app.ui.listener;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.stk.ErrorRedoNewActivity;
import com.shengcai.yjjzs.R;
import com.tools.custom_view.SwitchButtonNew;

import app.common.util.ToastUtil;
import app.listener.ErrorRedoHost;
import app.listener.ErrorRedoImportClickListener;
import app.listener.RemoveSettingHolder;
import app.listener.RemoveSettingStateTask;
import app.listener.RemoveSettingSwitchListener;

/**
 * The settings popup: the switch "remove a wrong question once answered right" and the import
 * of the wrong questions from the cloud, after a confirm.
 */
public class ErrorRedoSettingClickListener extends RemoveSettingHolder implements View.OnClickListener {
    public ErrorRedoSettingClickListener(ErrorRedoNewActivity activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
        Activity owner = ErrorRedoNewActivity.getActivity(activity);
        View content = LayoutInflater.from(owner).inflate(R.layout.popup_error_setting, null);
        // The new switch is stored on the activity, then its state is loaded at once by running
        // the task on this thread.
        SwitchButtonNew switchButton = ErrorRedoNewActivity.setSwitchButton(activity, (SwitchButtonNew) content.findViewById(R.id.sb_remove));
        new RemoveSettingStateTask(this).run();
        switchButton.setOnSwitchListener(new RemoveSettingSwitchListener(this));
        // The popup is focusable (last argument true), full width with wrapped height, and is also
        // stored on the activity.
        PopupWindow popup = ErrorRedoNewActivity.setPopupWindow(activity,
                new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true));
        content.findViewById(R.id.tv_import).setOnClickListener(view -> {
            // The popup closes before the confirm dialog opens. Only the dialog's "导入" button runs
            // the import, and the dialog is kept on the activity.
            popup.dismiss();
            ErrorRedoNewActivity.setDialog(activity, ToastUtil.showConfirmDialog(owner, "导入错题", "确定从云端导入错题记录吗？",
                    "导入", "取消", new ErrorRedoImportClickListener(new ErrorRedoHost(this)), null));
        });
        // Dismissal by any route hides the mask again, undoing the mask shown just before the
        // popup.
        popup.setOnDismissListener(() -> ErrorRedoNewActivity.getViewMask(activity).setVisibility(View.GONE));
        ErrorRedoNewActivity.getViewMask(activity).setVisibility(View.VISIBLE);
        popup.showAsDropDown(v);
    }
}
