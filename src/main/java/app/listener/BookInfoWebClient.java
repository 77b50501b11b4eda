/*
 * WebView client for book info pages: after each page load it runs a BookInfoLoader on the
 * activity's WebView, and it hands every clicked link to BookInfoBaseActivity.openUrl instead of
 * navigating in place.
 */
package app.listener;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.stk.BookInfoBaseActivity;

import app.util.BookInfoLoader;

public class BookInfoWebClient extends WebViewClient {

    public final BookInfoBaseActivity activity;

    public BookInfoWebClient(BookInfoBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        new BookInfoLoader(BookInfoBaseActivity.getContext(activity), BookInfoBaseActivity.getWebView(activity)).load();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        BookInfoBaseActivity.openUrl(activity, url);
        return true;
    }
}
