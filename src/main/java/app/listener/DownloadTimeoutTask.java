/*
 * A delayed check on the update download that reveals the reload hint with its show animation.
 */
package app.listener;

import android.view.View;

import com.example.stk.AppUpdateActivity;

/**
 * Ten seconds into a download that has not ended, shows the "下载不动？戳这里" line.
 */
public class DownloadTimeoutTask implements Runnable {
    public final AppUpdateActivity activity;

    public DownloadTimeoutTask(AppUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // All three conditions must hold: the screen is still running, the progress is below 100
        // and the line is not yet visible. So a finished download, a left screen or a second run
        // changes nothing.
        if (AppUpdateActivity.isRunning(activity) && AppUpdateActivity.getProgress(activity) < 100
                && AppUpdateActivity.getReloadLine(activity).getVisibility() != View.VISIBLE) {
            AppUpdateActivity.getReloadLine(activity).setVisibility(View.VISIBLE);
            AppUpdateActivity.getReloadLine(activity).startAnimation(AppUpdateActivity.getShowAnimation(activity));
        }
    }
}
