/*
 * WebView client for the book catalogue page. When a page finishes, it logs the URL and injects
 * JavaScript that points stylesheet links in the first head element at their Format variants. It
 * then runs a BookInfoLoader against the activity's webView field. Link navigation inside the page
 * is swallowed, so the page never leaves the loaded catalogue.
 */
package app.listener;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.stk.BookInfoBaseActivity;

import app.common.ImageOptionsHelper;
import app.util.BookInfoLoader;

public class BookInfoCatalogClient extends WebViewClient {

    public final BookInfoBaseActivity activity;

    public BookInfoCatalogClient(BookInfoBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        ImageOptionsHelper.logMessage("目录加载完毕", url);
        // "GetBookInfo.css" 切换为 "GetBookInfoFormat.css" 处理样式
        // "GetBookCatalogForApp.css" 切换为 "GetBookCatalogForAppFormat.css" 处理样式
        activity.webView.loadUrl("javascript:" +
                "var heads = document.getElementsByTagName('head');" +
                "if (!heads) {" +
                "} else {" +
                "    var links = heads[0].getElementsByTagName('link');" +
                "    if (!links) {" +
                "    } else {" +
                "        for (var i = 0; i < links.length; i++) {" +
                "            var cssHref = links[i].getAttribute('href');" +
                "            if (cssHref.indexOf('GetBookInfo.css') >= 0) {" +
                "                links[i].setAttribute('href', cssHref.replace('GetBookInfo.css', 'GetBookInfoFormat.css'));" +
                "            }" +
                "  if (cssHref.indexOf('GetBookCatalogForApp.css') >= 0) {" +
                "                links[i].setAttribute('href', cssHref.replace('GetBookCatalogForApp.css', 'GetBookCatalogForAppFormat.css'));" +
                "            }" +
                "        }" +
                "    }" +
                "}");
        // The loader starts after the style script has been queued, and it works on the activity's
        // webView field, not on the view passed to this callback.
        new BookInfoLoader(BookInfoBaseActivity.getContext(activity), activity.webView).load();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true for every URL stops the WebView from following any link, and nothing else
        // handles the click.
        return true;
    }
}
