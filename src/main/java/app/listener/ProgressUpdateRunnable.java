package app.listener;

import android.view.View;

import com.example.stk.H5PayActivity;

/** Shows the page's progress; the bar hides once the page has loaded. */
public class ProgressUpdateRunnable implements Runnable {
    public final ProgressPollTask task;

    public ProgressUpdateRunnable(ProgressPollTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        H5PayActivity a = task.activity;
        a.lastProgress = H5PayActivity.getWebView(a).getProgress();
        a.progressBar.setProgress(a.lastProgress);
        a.progressBar.setVisibility(a.lastProgress >= 100 ? View.GONE : View.VISIBLE);
    }
}
