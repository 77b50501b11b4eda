package com.example.stk;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.shengcai.yjjzs.R;

/**
 * A page of the user's account ("url") under its title ("title"); "yue" is the balance the opener
 * showed.
 */
public class UserWebActivity extends BasePermissionActivity {
    public WebView webView;
    public double balance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_layout);
        setupTopBar(true, getIntent().getStringExtra("title"), "", false);
        balance = getIntent().getDoubleExtra("yue", 0);
        webView = (WebView) findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
