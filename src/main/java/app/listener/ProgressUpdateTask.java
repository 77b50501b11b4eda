package app.listener;

import com.example.stk.AppUpdateActivity;

/**
 * Shows the download's percentage on the main thread; at 100 the file is whole and checked, and
 * the install is offered.
 */
public class ProgressUpdateTask implements Runnable {
    public final AppUpdateActivity activity;
    public final int percent;

    public ProgressUpdateTask(AppUpdateActivity activity, int percent) {
        this.activity = activity;
        this.percent = percent;
    }

    @Override
    public void run() {
        AppUpdateActivity.setProgress(activity, percent);
        AppUpdateActivity.getProgressBar(activity).setProgress(percent);
        if (percent < 100) {
            AppUpdateActivity.getStateText(activity).setText("正在下载.." + percent + "%");
        } else {
            new ApkDownloadRunnable(new AppUpdateHolder(activity)).run();
        }
    }
}
