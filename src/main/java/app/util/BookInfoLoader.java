package app.util;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

/**
 * Shows a book's web page once it has loaded.
 */
public class BookInfoLoader {
    public final Context context;
    public final WebView webView;

    public BookInfoLoader(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    public void load() {
        webView.setVisibility(View.VISIBLE);
    }
}
