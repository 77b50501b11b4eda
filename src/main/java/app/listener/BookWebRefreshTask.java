/*
 * Runnable that asks the activity's loader to refresh its current book id and tab id.
 */
package app.listener;

import com.example.stk.BookWebActivity;

public class BookWebRefreshTask implements Runnable {
    public final BookWebHost host;

    public BookWebRefreshTask(BookWebHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        // The loader may not exist yet, so the refresh is skipped when it is null.
        if (BookWebActivity.getLoader(host.activity) != null) {
            BookWebActivity.getLoader(host.activity).refresh(BookWebActivity.getBookId(host.activity), BookWebActivity.getTabId(host.activity));
        }
    }
}
