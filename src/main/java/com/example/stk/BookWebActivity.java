package com.example.stk;

import android.os.Bundle;
import android.webkit.WebView;

/** A web page (extras url, title) under the top bar. */
public class BookWebActivity extends BasePermissionActivity {
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.shengcai.yjjzs.R.layout.activity_dotiku);
        setupTopBar(true, getIntent().getStringExtra("title"), "", false);
        webView = new WebView(this);
        ((android.view.ViewGroup) findViewById(com.shengcai.yjjzs.R.id.realtabcontent)).addView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
