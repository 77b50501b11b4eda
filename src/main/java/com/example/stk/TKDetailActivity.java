/*
 * Shows a question bank's product detail. onCreate reads questionID from the "bundle" extra and
 * posts it, together with the user id, to the detail endpoint. The decoded reply fills detail,
 * printBean and the two page URLs, then TikuDetailRunnable is posted to the main handler. Every
 * view-changing method posts its work to mainHandler, so they can be called from any thread,
 * including a task that loadData runs on the executor.
 */
package com.example.stk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.shengcai.yjjzs.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.common.helper.DisplayUtil;
import app.common.net.ApiRequest;
import app.common.net.ResponseParser;
import app.common.util.ApiUrls;
import app.common.util.PrefsUtil;
import app.listener.TikuDetailLoadTask;
import app.listener.TikuDetailRunnable;

/**
 * A question bank's product detail: name, price, bought or not, its introduction and FAQ, and
 * for a bank with print (printBean.type 1 print, 2 book) the print's introduction and the area it
 * goes to. Extra bundle: questionID.
 */
public class TKDetailActivity extends BasePermissionActivity {
    public static class PrintBean {
        /**
         * Stays 0 when the server sends no "type", and hasPrint treats 0 as having no print.
         */
        public int type;
        public String intro;
    }

    public PrintBean printBean;
    /**
     * areaText starts as ""; proCode and cityCode stay null until something assigns them.
     */
    public String questionId, areaText = "", proCode, cityCode, introUrl, faqUrl;
    public JSONObject detail;
    /**
     * All three names point to the same Handler on the main looper, so work posted through any of
     * them runs on the UI thread in posting order.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper()), introHandler = mainHandler, faqHandler = mainHandler;
    public LinearLayout pages;
    public TextView priceText, stateText, areaView;
    public WebView introView, faqView;

    public static Activity getActivity(TKDetailActivity a) {
        return a;
    }

    public static String getIntroUrl(TKDetailActivity a) {
        return a.introUrl;
    }

    public static String getFaqUrl(TKDetailActivity a) {
        return a.faqUrl;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tk_detail);
        // The intent must carry a "bundle" extra; without one, getBundleExtra returns null and
        // this line throws.
        questionId = getIntent().getBundleExtra("bundle").getString("questionID");
        setupTopBar(true, "题库详情", "", false);
        pages = findViewById(R.id.ll_pages);
        priceText = findViewById(R.id.tv_price);
        stateText = findViewById(R.id.tv_state);
        areaView = findViewById(R.id.tv_area);
        introView = findViewById(R.id.wv_intro);
        faqView = findViewById(R.id.wv_faq);
        Map<String, String> params = new HashMap<>();
        params.put("questionID", questionId);
        params.put("userID", PrefsUtil.getUserId(this));
        SCApplication.requestQueue.add(new ApiRequest(params, Request.Method.POST, ApiUrls.TK_DETAIL_URL, response -> {
            // Every field below is read with opt* calls, so a missing key gives "" or 0 instead of
            // throwing.
            detail = DisplayUtil.parseJson(ResponseParser.decode(response));
            JSONObject print = detail.optJSONObject("print");
            // printBean stays null when the reply has no "print" object.
            if (print != null) {
                printBean = new PrintBean();
                printBean.type = print.optInt("type");
                printBean.intro = print.optString("intro");
            }
            introUrl = detail.optString("introUrl");
            faqUrl = detail.optString("faqUrl");
            // The runnable runs on the main thread after this listener returns, with detail,
            // printBean and both URLs already set.
            mainHandler.post(new TikuDetailRunnable(this));
        }, error -> ApiRequest.handleError(this)));
    }

    /**
     * True only when there is a print object with a non-zero type, for example 1 for print or 2
     * for book.
     */
    public boolean hasPrint() {
        return printBean != null && printBean.type != 0;
    }

    /** Loads the rest off the UI thread (the area needs the network). */
    public void loadData() {
        DisplayUtil.getExecutor().submit(new TikuDetailLoadTask(this));
    }

    /** Adds a section of the given HTML. */
    public void openPage(String tag, String html) {
        mainHandler.post(() -> {
            WebView page = new WebView(this);
            page.setTag(tag);
            // Using the server as the base URL makes relative links and images in the HTML load
            // from the server.
            page.loadDataWithBaseURL(ApiUrls.SERVER, html, "text/html", "utf-8", null);
            pages.addView(page);
        });
    }

    /** Adds the server's page of that name (the three options don't change these pages). */
    public void openPageWithOptions(String tag, boolean title, boolean body, boolean links) {
        mainHandler.post(() -> {
            WebView page = new WebView(this);
            page.setTag(tag);
            page.loadUrl(ApiUrls.TK_PAGE_URL + "?name=" + tag + "&questionID=" + questionId);
            pages.addView(page);
        });
    }

    public void openWithTag(String tag) {
        openPageWithOptions(tag, true, true, true);
    }

    public void openFaq(String tag) {
        openPageWithOptions(tag, true, true, false);
    }

    public void refreshBanner() {
        // detail must already be set, which the detail response guarantees before
        // TikuDetailRunnable runs.
        mainHandler.post(() -> ((TextView) topView.findViewById(R.id.top_title)).setText(detail.optString("name")));
    }

    public void loadPrice() {
        // The price string is shown after a yuan sign, so "29.9" becomes "¥29.9"; a missing price
        // shows just "¥".
        mainHandler.post(() -> priceText.setText("¥" + detail.optString("price")));
    }

    public void updateState() {
        // Only the exact string "1" counts as bought; any other value, or no value, shows 未购买.
        mainHandler.post(() -> stateText.setText("1".equals(detail.optString("tkBuy")) ? "已购买" : "未购买"));
    }
}
