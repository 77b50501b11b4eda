/*
 * Runnable that calls refresh() on the given book-info activity each time it is run, wherever it
 * is posted.
 */
package app.listener;

import com.example.stk.BookInfoBaseActivity;

public class BookInfoRefreshRunnable implements Runnable {
    public final BookInfoBaseActivity activity;

    public BookInfoRefreshRunnable(BookInfoBaseActivity activity_) {
        this.activity = activity_;
    }

    @Override
    public void run() {
        this.activity.refresh();
    }
}
