/*
 * Save button of the nickname editor: it trims the input, refuses an empty result with a toast,
 * and otherwise returns the name with RESULT_OK.
 */
package app.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.example.stk.UpdatePropActivity;

import app.common.util.ToastUtil;

/**
 * Returns the typed nickname as "content"; an empty one is refused.
 */
public class NameSaveListener implements View.OnClickListener {
    public final UpdatePropActivity activity;

    public NameSaveListener(UpdatePropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Because of trim, input made only of spaces counts as empty, and "  Tom " is returned as
        // "Tom".
        String name = UpdatePropActivity.getNameInput(activity).getText().toString().trim();
        if (name.length() == 0) {
            ToastUtil.show(activity, "昵称不能为空");
            return;
        }
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("content", name));
        activity.finish();
    }
}
