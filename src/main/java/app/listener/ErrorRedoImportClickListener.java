/*
 * On click, swaps the activity's current dialog for a loading dialog saying the import is running,
 * then hands an ErrorRedoImportTask built from this listener to DisplayUtil's executor.
 */
package app.listener;

import app.common.helper.DisplayUtil;

import android.view.View;

import com.example.stk.ErrorRedoNewActivity;

/**
 * 导入点击监听
 */
public class ErrorRedoImportClickListener implements View.OnClickListener {
    public final ErrorRedoHost host;

    public ErrorRedoImportClickListener(ErrorRedoHost host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        ErrorRedoNewActivity.getDialog(host.holder.activity).dismiss();
        // The dialog returned by showLoading is stored as the activity's dialog, taking the place
        // of the one just dismissed.
        ErrorRedoNewActivity.setDialog(host.holder.activity, ErrorRedoNewActivity.getLoadingDialog(host.holder.activity).showLoading(ErrorRedoNewActivity.getActivity(host.holder.activity), "正在导入，请稍后...", true, null));
        DisplayUtil.getExecutor().execute(new ErrorRedoImportTask(this));
    }
}
