/*
 * When run, reports progress 100 to the update screen through AppUpdateActivity.postProgress.
 */
package app.listener;

import com.example.stk.AppUpdateActivity;

public class InstallDelayRunnable implements Runnable {
    public final AppUpdateActivity activity;

    public InstallDelayRunnable(AppUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppUpdateActivity.postProgress(activity, 100);
    }
}
