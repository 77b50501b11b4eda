/*
 * Shows a payment page in a WebView. onCreate reads "pay_url" and "bookbean" from the intent, sets
 * up the header with a back button, and loads the URL unless the URL or the book is missing. Page
 * events are handled by PayWebViewClient and PayWebChromeClient, which receive this activity. The
 * static accessors expose the activity, the loading dialog and the WebView. Back moves through the
 * web history first and only finishes the activity when no history is left; onDestroy detaches and
 * tears down the WebView.
 */
package com.example.stk;

import app.listener.PayWebCloseClick;
import app.listener.PayWebViewClient;
import app.listener.PayWebChromeClient;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.shengcai.yjjzs.R;
import com.tools.bean.BookBean;
import com.tools.util.ToolsUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 三方支付页面
 */
public class PayWebActivity extends BasePermissionActivity {

    public WebView webView;

    public ProgressDialog loadingDialog;

    public String payUrl;

    public TextView titleView;
    public ImageView backView;

    public BookBean book;

    /**
     * The three accessors take the instance as an argument and return its fields without checks.
     */
    public static Activity getActivity(PayWebActivity payWebActivity) {
        return payWebActivity.activity;
    }

    public static ProgressDialog getLoadingDialog(PayWebActivity payWebActivity) {
        return payWebActivity.loadingDialog;
    }

    public static WebView getWebView(PayWebActivity payWebActivity) {
        return payWebActivity.webView;
    }

    @Override
    public void onBackPressed() {

        // The null check matters because onDestroy sets webView to null.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();

        } else {
            try {
                ToolsUtil.hideSoftInput(this, webView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        }
    }

    public Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_layout);

        activity = PayWebActivity.this;
        // The dialog cannot be dismissed by the user; it is created here but not shown in this
        // class.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("\u6b63\u5728\u52a0\u8f7d\uff0c\u8bf7\u7a0d\u540e...");
        loadingDialog.setCancelable(false);

        payUrl = getIntent().getStringExtra("pay_url");

        if (payUrl != null && !payUrl.startsWith("http://") &&
                !payUrl.startsWith("https://")
                ) {
            payUrl = "http://" + payUrl;
        }
        book = (BookBean) getIntent().getSerializableExtra("bookbean");
        View headerView = findViewById(R.id.top_view);

        titleView = (TextView) headerView
                .findViewById(R.id.top_title);
        backView = (ImageView) headerView
                .findViewById(R.id.iv_top_left);

        // 修改title
        titleView.setText("\u652f\u4ed8\u4e2d\u5fc3");
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new PayWebCloseClick(PayWebActivity.this));
        webView = (WebView) findViewById(R.id.web_view);
        // 启用 JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        // On this early return, JavaScript is enabled but no page is loaded and no clients are
        // attached.
        if (payUrl == null || "".equals(payUrl) || book == null) {
            return;
        }

        if (payUrl.contains("wx.tenpay.com")) {
            // 微信支付需要带上 Referer
            Map<String, String> headers = new HashMap<>();
            String referers = "";
            try {
                Uri uri = Uri.parse(payUrl);
                referers = uri.getHost();
            } catch (Exception e1) {
                e1.printStackTrace();

                referers = "app.example";
            }
            headers.put("Referer", "http://" + referers);
            webView.loadUrl(payUrl, headers);
        } else {
            webView.loadUrl(payUrl);
        }
        webView.requestFocus();
        // The clients are attached after loadUrl is called, but before the load can report back on
        // the main thread.
        webView.setWebViewClient(new PayWebViewClient(PayWebActivity.this));
        webView.setWebChromeClient(new PayWebChromeClient(PayWebActivity.this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (webView != null) {
                // The view is removed from its parent before destroy. Any exception during
                // teardown is printed, and the remaining steps are skipped.
                ViewGroup parent = (ViewGroup) webView.getParent();
                parent.removeView(webView);
                webView.loadUrl("");
                webView.stopLoading();
                webView.setWebChromeClient(null);
                webView.setWebViewClient(null);
                webView.removeAllViews();

                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
