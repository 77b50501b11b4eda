/*
 * Back button of AppUpdateActivity: it sets the activity's running flag to false and then finishes
 * the activity.
 */
package app.listener;

import android.view.View;

import com.example.stk.AppUpdateActivity;

public class AppUpdateBackListener implements View.OnClickListener {
    public final AppUpdateActivity activity;

    public AppUpdateBackListener(AppUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The flag is cleared before finish, so it is already false when the screen closes.
        AppUpdateActivity.setRunning(activity, false);
        AppUpdateActivity.getActivity(activity).finish();
    }
}
