package app.listener;

import android.view.View;

import com.example.stk.AppUpdateActivity;

/**
 * "忽略": leaves the update screen; a forced update can't be ignored, so it leaves the app.
 */
public class IgnoreClickListener implements View.OnClickListener {
    public final AppUpdateActivity activity;

    public IgnoreClickListener(AppUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppUpdateActivity.setRunning(activity, false);
        if (AppUpdateActivity.isForceUpdate(activity)) {
            AppUpdateActivity.getActivity(activity).finishAffinity();
        } else {
            AppUpdateActivity.getActivity(activity).finish();
        }
    }
}
