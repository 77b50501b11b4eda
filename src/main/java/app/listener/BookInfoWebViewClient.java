/*
 * Web client for the book detail page: once a page finishes loading it starts a BookInfoLoader for
 * the activity's book id, and it keeps the WebView from following any link.
 */
package app.listener;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.stk.BookInfoBaseActivity;

import app.common.util.BookInfoLoader;

/**
 * 书籍详情客户端
 */
public class BookInfoWebViewClient extends WebViewClient {

    public final BookInfoBaseActivity activity;

    public BookInfoWebViewClient(BookInfoBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // A new loader is built on every finished page, so each reload starts another load.
        new BookInfoLoader(BookInfoBaseActivity.getActivity(activity), BookInfoBaseActivity.getBookId(activity)).load();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true tells the WebView the URL is handled here, so clicks never navigate away
        // from the loaded page.
        return true;
    }
}
