package app.listener;

import app.common.util.PrefsUtil;

import com.example.stk.AppUpdateActivity;

/**
 * The downloaded file passed its check: it is marked downloaded ("2", which a later visit reuses)
 * and the screen goes to 100, which offers the install.
 */
public class DownloadResultRunnable implements Runnable {
    public final AppUpdateActivity activity;

    public DownloadResultRunnable(AppUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PrefsUtil.setUpdateState(activity, "2");
        AppUpdateActivity.postProgress(activity, 100);
    }
}
