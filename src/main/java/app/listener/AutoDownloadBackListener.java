/*
 * Back button of AutoDownloadSettingActivity: each click finishes the activity directly and does
 * nothing else.
 */
package app.listener;

import android.view.View;

import com.example.stk.AutoDownloadSettingActivity;

public class AutoDownloadBackListener implements View.OnClickListener {
    public final AutoDownloadSettingActivity activity;

    public AutoDownloadBackListener(AutoDownloadSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
