/*
 * Settings row listener that opens the account services screen with a plain startActivity, so no
 * result comes back to the settings screen.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import com.example.stk.AccountServerActivity;
import com.example.stk.SettingActivity;

/**
 * The settings' account-services row opens the account services (cancelling the account).
 */
public class OpenAccountServerClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public OpenAccountServerClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The intent's context is the same activity that starts it, taken from
        // SettingActivity.getActivity.
        SettingActivity.getActivity(activity).startActivity(new Intent(SettingActivity.getActivity(activity), AccountServerActivity.class));
    }
}
