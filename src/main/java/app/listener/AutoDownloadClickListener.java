/*
 * Opens AutoDownloadSettingActivity from the settings screen. The activity returned by
 * SettingActivity.getActivity serves both as the intent's context and as the caller of
 * startActivity.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import com.example.stk.AutoDownloadSettingActivity;
import com.example.stk.SettingActivity;

public class AutoDownloadClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public AutoDownloadClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(SettingActivity.getActivity(activity), AutoDownloadSettingActivity.class);
        SettingActivity.getActivity(activity).startActivity(intent);
    }
}
