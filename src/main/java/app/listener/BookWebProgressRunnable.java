/*
 * Moves a web page's progress bar toward the activity's target progress, by at most one unit
 * upward per run. The bar and the target are read and written through the activity's static
 * accessors.
 */
package app.listener;

import android.view.View;

import com.example.stk.BookWebActivity;

/**
 * 网页加载进度条更新
 */
public class BookWebProgressRunnable implements Runnable {
    public final BookWebProgressHandler progressHolder;

    public BookWebProgressRunnable(BookWebProgressHandler progressHolder_) {
        this.progressHolder = progressHolder_;
    }

    @Override
    public void run() {
        // If the target is below the bar, the bar jumps straight down to it. If the target is
        // above, the bar climbs by only 1, so bar 40 with target 70 becomes 41. If they are equal,
        // nothing changes.
        if (BookWebActivity.getTargetProgress(this.progressHolder.activity) < BookWebActivity.getProgressBar(this.progressHolder.activity).getProgress()) {
            BookWebActivity.getProgressBar(this.progressHolder.activity).setProgress(BookWebActivity.getTargetProgress(this.progressHolder.activity));
        } else if (BookWebActivity.getTargetProgress(this.progressHolder.activity) > BookWebActivity.getProgressBar(this.progressHolder.activity).getProgress()) {
            int newProgress = BookWebActivity.getProgressBar(this.progressHolder.activity).getProgress() + 1;
            BookWebActivity.getProgressBar(this.progressHolder.activity).setProgress(newProgress);
            // The bar is hidden only when a one-step climb lands exactly on 100. A jump downward
            // never hides it.
            if (newProgress == 100) {
                BookWebActivity.getProgressBar(this.progressHolder.activity).setVisibility(View.GONE);
            }
        }
    }
}
