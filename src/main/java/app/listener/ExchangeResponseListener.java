/*
 * Handles the server reply to a book exchange request. The body is decoded, the loading dialog is
 * closed, and the JSON result code picks the outcome. Code 1 shows the message and opens the
 * download screen with a refresh flag, and code 2 opens the returned URL in a web page. Code -1
 * shows the server's error text and still falls through to the generic failure toast. Unknown
 * codes, empty bodies and parse errors also get that toast.
 */
package app.listener;

import app.common.helper.DisplayUtil;
import app.common.util.ToastUtil;

import android.content.Intent;

import com.android.volley.Response;
import com.example.stk.BookInfoActivity;
import com.example.stk.DownloadActivity_V2;

import org.json.JSONObject;

import app.common.net.ResponseParser;

public class ExchangeResponseListener implements Response.Listener<String> {
    public final BookInfoActivity activity;
    public ExchangeResponseListener(BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        response = ResponseParser.decode(response);
        // The dialog is closed before parsing, so it closes even when the JSON is malformed.
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) activity.loadingDialog.dismiss();
        try {
            if (response != null && !response.equals("")) {
                JSONObject json = new JSONObject(response);
                int result = json.getInt("result");
                if (result == 1) {
                    ToastUtil.showToast(BookInfoActivity.getActivity(activity), json.getString("msg"));
                    Intent intent = new Intent();
                    intent.setClass(BookInfoActivity.getActivity(activity), DownloadActivity_V2.class);
                    intent.putExtra("reflesh", true);
                    activity.startActivity(intent);
                    return;
                } else {
                    if (result == -1) ToastUtil.showToast(BookInfoActivity.getActivity(activity), json.getString("errMsg"));
                    else if (result == 2) {
                        String url = json.getString("url");
                        DisplayUtil.openUrl(BookInfoActivity.getActivity(activity), url, "兑换大礼包");
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ToastUtil.showToast(BookInfoActivity.getActivity(activity), "领取失败，请稍后重试");
    }
}
