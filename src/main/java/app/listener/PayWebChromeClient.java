package app.listener;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.example.stk.PayWebActivity;

/** The pay page's loading dialog closes once the page has loaded. */
public class PayWebChromeClient extends WebChromeClient {
    public final PayWebActivity activity;

    public PayWebChromeClient(PayWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) PayWebActivity.getLoadingDialog(activity).dismiss();
    }
}
