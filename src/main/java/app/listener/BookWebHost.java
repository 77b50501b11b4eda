package app.listener;

import android.webkit.JavascriptInterface;

import com.example.stk.BookWebActivity;

/**
 * The page's way back into the app ("bookWeb" in its scripts): it asks for the book's page again.
 */
public class BookWebHost {
    public final BookWebActivity activity;

    public BookWebHost(BookWebActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void refresh() {
        BookWebActivity.getWebView(activity).post(new BookWebRefreshTask(this));
    }
}
