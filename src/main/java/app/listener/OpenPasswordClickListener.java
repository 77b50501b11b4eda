/*
 * Click handler that starts the password activity from the settings screen. The intent carries no
 * extras, and the settings screen is not finished.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import com.example.stk.PasswordActivity;
import com.example.stk.SettingActivity;

public class OpenPasswordClickListener implements View.OnClickListener {
    public final SettingActivity activity;
    public OpenPasswordClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(SettingActivity.getActivity(activity), PasswordActivity.class);
        SettingActivity.getActivity(activity).startActivity(intent);
    }
}
