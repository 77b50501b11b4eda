/*
 * Timer task that compares the payment web view's progress with the last recorded value. When they
 * differ, it posts a ProgressUpdateRunnable to the view, so the update runs on the view's UI
 * thread.
 */
package app.listener;

import com.example.stk.H5PayActivity;

import java.util.TimerTask;

public class ProgressPollTask extends TimerTask {
    public final H5PayActivity activity;

    public ProgressPollTask(H5PayActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        if (H5PayActivity.getLastProgress(activity) != H5PayActivity.getWebView(activity).getProgress()) {
            H5PayActivity.getWebView(activity).post(new ProgressUpdateRunnable(this));
        }
    }
}
