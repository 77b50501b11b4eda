package app.paper.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tk.util.PaperView;

/** The stem page: once loaded, the pager's height is worked out again. */
public class ComposeWebViewClient extends WebViewClient {
    public final PaperView paperView;

    public ComposeWebViewClient(PaperView paperView) {
        this.paperView = paperView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        paperView.refreshOnUi();
    }
}
