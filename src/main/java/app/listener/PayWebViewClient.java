/*
 * Drives the payment WebView. The loading dialog shows when a page starts and hides when it
 * finishes, and a finished success callback page broadcasts com.shengcai.pay and closes the
 * screen. Tenpay pages load normally, while weixin pay links go to another app. Other http(s) URLs
 * pass to the Alipay PayTask interceptor, whose result may broadcast success, load a target URL or
 * go back.
 */
package app.listener;

import app.common.ImageOptionsHelper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.app.PayTask;
import com.example.stk.PayWebActivity;
import com.tools.util.ToolsUtil;

public class PayWebViewClient extends WebViewClient {
    public final PayWebActivity activity;

    public PayWebViewClient(PayWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        try {
            PayWebActivity.getLoadingDialog(activity).dismiss();
            // Both substrings must appear; for example, call_back_url.aspx?result=success matches
            // and result=fail does not. Any exception here is only printed.
            if (url.contains("call_back_url.aspx") && url.contains("result=success")) {
                Intent intent = new Intent();
                intent.setAction("com.shengcai.pay");
                activity.sendBroadcast(intent);
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageStarted(final WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        try {
            PayWebActivity.getLoadingDialog(activity).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        ImageOptionsHelper.logMessage("----------payweb:", url);
        // Returning the superclass answer lets the WebView load tenpay pages itself.
        if (url.contains("wx.tenpay.com")) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        // A WebView does not load this scheme, so the link is opened with ACTION_VIEW and this
        // screen closes.
        if (url.startsWith("weixin://wap/pay?")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            PayWebActivity.getActivity(activity).startActivity(intent);
            PayWebActivity.getActivity(activity).finish();
            return true;
        }
        if (url.startsWith("http") || url.startsWith("https")) {
            PayTask alipay = new PayTask(PayWebActivity.getActivity(activity));
            // The interceptor calls this lambda with its result; all WebView and back-navigation
            // work inside it is posted with runOnUiThread.
            boolean isIntercepted = alipay.payInterceptorWithUrl(url, true, (result -> {
                ToolsUtil.handlePayResult(PayWebActivity.getActivity(activity), result);
                String targetUrl = result.a;
                if (!TextUtils.isEmpty(targetUrl)) {
                    // Either success match broadcasts com.shengcai.pay and finishes. The first
                    // needs result.b equal to "9000" plus the businessCode marker in the target;
                    // the second needs the callback page plus result=success.
                    if ("9000".equals(result.b) && targetUrl.contains("businessCode=EB_Private_Product_enning")) {
                        Intent intent = new Intent();
                        intent.setAction("com.shengcai.pay");
                        PayWebActivity.getActivity(activity).sendBroadcast(intent);
                        PayWebActivity.getActivity(activity).finish();
                        return;
                    } else if (result.a.contains("WapAliPayCallbackPage.aspx") && targetUrl.contains("result=success")) {
                        Intent intent = new Intent();
                        intent.setAction("com.shengcai.pay");
                        activity.sendBroadcast(intent);
                        activity.finish();
                        return;
                    }
                    // Any other non-empty target URL is loaded in the payment WebView.
                    PayWebActivity.getActivity(activity).runOnUiThread(() -> {
                        try {
                            PayWebActivity.getWebView(activity).loadUrl(targetUrl);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                } else {
                    // An empty target URL backs out of the screen.
                    PayWebActivity.getActivity(activity).runOnUiThread(activity::onBackPressed);
                }
            }));
            // A URL the interceptor declines is loaded in the same view, and true is still
            // returned because the loading happens here.
            if (!isIntercepted) {
                view.loadUrl(url);
            }
            return true;
        }
        // URLs of any other scheme are consumed without loading.
        return true;
    }
}
