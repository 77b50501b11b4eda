/*
 * Dismisses the dialog held by SettingActivity, reached through the response listener and its
 * SettingUpdateOwner, and does nothing else.
 */
package app.listener;

import android.view.View;

import com.example.stk.SettingActivity;

/** "以后再说": closes the update dialog. */
public class UpdateCancelListener implements View.OnClickListener {
    public final SettingUpdateResponseListener owner;

    public UpdateCancelListener(SettingUpdateResponseListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        SettingActivity.getDialog(owner.owner.activity).dismiss();
    }
}
