/*
 * Dismisses the dialog kept by SettingActivity, reached through the response listener's owner, the
 * same way UpdateCancelListener does.
 */
package app.listener;

import android.view.View;

import com.example.stk.SettingActivity;

/** "我知道了" of the already-latest dialog. */
public class UpdateLatestListener implements View.OnClickListener {
    public final SettingUpdateResponseListener owner;

    public UpdateLatestListener(SettingUpdateResponseListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        SettingActivity.getDialog(owner.owner.activity).dismiss();
    }
}
