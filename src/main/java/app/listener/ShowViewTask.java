/*
 * Runnable that only makes the book info screen's progress view visible when run.
 */
package app.listener;

import android.view.View;

import com.example.stk.BookInfoBaseActivity;

public class ShowViewTask implements Runnable {
    public final BookInfoBaseActivity activity;
    public ShowViewTask(BookInfoBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressView.setVisibility(View.VISIBLE);
    }
}
