package com.example.stk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.shengcai.yjjzs.R;

import app.listener.ProgressPollTask;

/**
 * A pay page ("url") with a progress bar that a poll keeps in step with the page's loading. The
 * poll runs on the main thread every 100 ms: a WebView may be used on that thread alone.
 */
public class H5PayActivity extends BasePermissionActivity implements Runnable {
    public WebView webView;
    public ProgressBar progressBar;
    /** The progress last shown; -1 before the first. */
    public int lastProgress = -1;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public ProgressPollTask pollTask;

    public static int getLastProgress(H5PayActivity a) {
        return a.lastProgress;
    }

    public static WebView getWebView(H5PayActivity a) {
        return a.webView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5pay);
        setupTopBar(true, "支付中心", "", false);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
        pollTask = new ProgressPollTask(this);
        handler.post(this);
    }

    @Override
    public void run() {
        pollTask.run();
        handler.postDelayed(this, 100);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(this);
        super.onDestroy();
    }
}
