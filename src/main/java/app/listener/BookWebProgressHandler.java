package app.listener;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.example.stk.BookWebActivity;

/**
 * Moves the web page's progress bar towards the page's progress, one step per run.
 */
public class BookWebProgressHandler extends Handler {
    public final BookWebActivity activity;
    public final BookWebProgressRunnable runnable;

    public BookWebProgressHandler(BookWebActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.runnable = new BookWebProgressRunnable(this);
    }

    /** Sets the target and runs the bar up to it (the bar shows again for a new load). */
    public void show(int progress) {
        activity.targetProgress = progress;
        if (progress < 100) BookWebActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
        removeCallbacks(runnable);
        step();
    }

    void step() {
        runnable.run();
        if (BookWebActivity.getProgressBar(activity).getProgress() != BookWebActivity.getTargetProgress(activity)) {
            postDelayed(this::step, 10);
        }
    }
}
