package app.home;

import com.android.volley.Response;

import app.common.ImageOptionsHelper;

/** The clerk number was sent with the order; nothing shows. */
public class KefuSubmitCallback implements Response.Listener<String> {
    public final PayBaseActivity owner;

    public KefuSubmitCallback(PayBaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String response) {
        ImageOptionsHelper.logMessage("kefu", response);
    }
}
