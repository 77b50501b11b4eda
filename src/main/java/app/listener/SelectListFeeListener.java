/*
 * Handles the choose-fee response: the text is decrypted and parsed as JSON, and when a chooseFee
 * field is present its value is shown in the price view as red HTML text after a ¥ sign.
 */
package app.listener;

import android.text.Html;

import com.android.volley.Response;
import com.example.stk.SelectListActivity;

import org.json.JSONObject;

import app.common.net.ResponseParser;

/**
 * 选题费用
 */
public class SelectListFeeListener implements Response.Listener {
    public final SelectListActivity activity;

    public SelectListFeeListener(SelectListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        String responseText = (String) response;
        try {
            String result = ResponseParser.decrypt(responseText);
            JSONObject json = new JSONObject(result);
            if (json.has("chooseFee")) {
                double price = json.getDouble("chooseFee");
                // The double is concatenated as is, so 12.5 shows ¥12.5 and 10 shows ¥10.0.
                SelectListActivity.getPriceView(activity).setText(Html.fromHtml("价格：<font size=\"20\" color=\"#F02929\">¥" + price + "</font>"));
            }
        } catch (Exception e) {
            // Decrypt or parse failures are printed and the price view keeps its old text.
            e.printStackTrace();
        }
    }
}
