/*
 * Shows a web page in a WebView with JavaScript on and a JavaScript bridge named bookWeb. The top
 * bar's right-hand refresh text posts a WebReloadTask. The chrome client passes page progress to
 * progressHandler, which works with targetProgress and the bar. A share view, hidden when
 * forbidShare is set, passes the page's current URL to BottomShareActivity. A Loader exists only
 * when a bookId was given, and the static getters give the listener classes access to the fields.
 */
package com.example.stk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.shengcai.yjjzs.R;
import com.tools.util.ToolsUtil;

import app.common.util.PrefsUtil;
import app.listener.BookWebHost;
import app.listener.BookWebProgressHandler;
import app.listener.WebReloadTask;
import app.listener.WebUserAgentTask;

/**
 * A web page (extras url, title, forbidShare; bookId and tabId for a book's page) under the top bar,
 * its address shared through the share sheet unless forbidShare,
 * with a progress bar that climbs to the page's progress. The user agent carries the user id; coming
 * back (e.g. from logging in) puts the current user id in it and reloads.
 */
public class BookWebActivity extends BasePermissionActivity {
    public WebView webView;
    public ProgressBar progressBar;
    /**
     * The progress value the bar moves toward; read through getTargetProgress.
     */
    public int targetProgress;
    public String url;
    public String bookId;
    public String tabId;
    public boolean forbidShare;
    /**
     * Null unless the bookId extra is non-empty; getLoader can return null.
     */
    public Loader loader;
    public BookWebProgressHandler progressHandler = new BookWebProgressHandler(this);

    /** Loads the book's page again for a book and tab. */
    public class Loader {
        public void refresh(String bookId, String tabId) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_web);
        url = getIntent().getStringExtra("url");
        bookId = getIntent().getStringExtra("bookId");
        tabId = getIntent().getStringExtra("tabId");
        forbidShare = getIntent().getBooleanExtra("forbidShare", false);
        // Assigns topView, which the next line needs.
        setupTopBar(true, getIntent().getStringExtra("title"), "刷新", true);
        // The reload is posted to the WebView's queue rather than run inside the tap.
        topView.findViewById(R.id.tv_top_right).setOnClickListener(v -> webView.post(new WebReloadTask(this)));
        progressBar = findViewById(R.id.pb_web);
        webView = findViewById(R.id.wv_book_web);
        webView.getSettings().setJavaScriptEnabled(true);
        // Appends the app version and the user id, read at this moment, to the default agent; the
        // WebUserAgentTask posted in onRestart puts the current id in later.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " shengtiku_android_"
                + ToolsUtil.getVersionName(this) + "_(userID:" + PrefsUtil.getUserId(this) + ";)");
        // Exposes BookWebHost to the page's JavaScript as window.bookWeb.
        webView.addJavascriptInterface(new BookWebHost(this), "bookWeb");
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Called on the main thread for each progress step, from 0 up to 100.
                progressHandler.show(newProgress);
            }
        });
        View share = findViewById(R.id.tv_web_share);
        share.setVisibility(forbidShare ? View.GONE : View.VISIBLE);
        // The URL is read at tap time, so the shared address is the page now shown, which can
        // differ from the url extra after the user follows links.
        share.setOnClickListener(v -> startActivity(new Intent(this, BottomShareActivity.class)
                .putExtra("title", getIntent().getStringExtra("title")).putExtra("content", webView.getUrl())));
        if (!TextUtils.isEmpty(bookId)) loader = new Loader();
        // The chrome and web clients are set above, before this first load.
        webView.loadUrl(url);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Posted so the agent update and reload run after onRestart has returned.
        webView.post(new WebUserAgentTask(this));
    }

    public static int getTargetProgress(BookWebActivity a) {
        return a.targetProgress;
    }

    public static ProgressBar getProgressBar(BookWebActivity a) {
        return a.progressBar;
    }

    public static Loader getLoader(BookWebActivity a) {
        return a.loader;
    }

    public static String getBookId(BookWebActivity a) {
        return a.bookId;
    }

    public static String getTabId(BookWebActivity a) {
        return a.tabId;
    }

    public static WebView getWebView(BookWebActivity a) {
        return a.webView;
    }

    public static Context getContext(BookWebActivity a) {
        return a;
    }
}
