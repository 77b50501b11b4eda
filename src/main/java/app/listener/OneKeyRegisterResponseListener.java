/*
 * Handles the reply to a one-key register request. The decoded JSON's "result" code picks the next
 * step: 1 opens the check-code screen, 2 records an event and opens the security screen, 6 asks
 * the user in a dialog to set a password, and any other code does nothing more. Any exception is
 * passed to the register error listener.
 */
package app.listener;

import app.common.net.ResponseParser;
import app.common.helper.DisplayUtil;
import app.common.util.ToastUtil;

import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.stk.OneKeyRegisterActivity;
import com.example.stk.UserCheckCodeActivity;
import com.example.stk.UserSecurityActivity;

import org.json.JSONObject;

public class OneKeyRegisterResponseListener implements Response.Listener {
    public final OneKeyRegisterActivity activity;
    /**
     * Forwarded as the "userName" extra to whichever screen opens next.
     */
    public final String userName;

    public OneKeyRegisterResponseListener(OneKeyRegisterActivity activity_, String userName_) {
        this.activity = activity_;
        this.userName = userName_;
    }

    @Override
    public void onResponse(Object response) {
        final String responseText = (String) response;
        try {
            final String responseData = ResponseParser.decode(responseText);
            final JSONObject json = new JSONObject(responseData);
            // getInt throws if "result" is missing or not a number. The catch then takes the
            // request's error path, which closes the loading dialog.
            final int result = json.getInt("result");
            // The dialog is closed before the switch, so it is gone whatever the result code turns
            // out to be.
            if (OneKeyRegisterActivity.getLoadingDialog(this.activity) != null
                    && OneKeyRegisterActivity.getLoadingDialog(this.activity).isShowing()) {
                OneKeyRegisterActivity.getLoadingDialog(this.activity).dismiss();
            }
            switch (result) {
                case 1:
                    Intent intent = new Intent();
                    intent.setClass(this.activity.activity, UserCheckCodeActivity.class);
                    intent.putExtra("userName", this.userName);
                    this.activity.activity.startActivityForResult(intent, 2);
                    // Passing 0 and 0 turns off the enter and exit animations for the switch to
                    // the new screen.
                    this.activity.activity.overridePendingTransition(0, 0);
                    return;
                case 2:
                    // Only the code 2 path records an event before leaving.
                    this.activity.recordEvent("sc_new_password");
                    Intent securityIntent = new Intent();
                    securityIntent.setClass(this.activity.activity, UserSecurityActivity.class);
                    securityIntent.putExtra("userName", this.userName);
                    this.activity.activity.startActivityForResult(securityIntent, 4);
                    this.activity.activity.overridePendingTransition(0, 0);
                    return;
                default:
                    // For code 6 the message comes from "errMsg", with the built-in prompt passed
                    // to optString as the fallback. SetPasswordCallback receives this listener.
                    if (result == 6) {
                        final String errMsg = DisplayUtil.optString(json, "errMsg", "还未设置登录密码，请设置密码");
                        ToastUtil.showDialog(this.activity.activity, "温馨提醒", errMsg, "好的", "取消",
                                new SetPasswordCallback(this));
                        return;
                    }
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Wrapping the exception in a VolleyError sends parse failures down the same path as
            // network errors.
            new OneKeyRegisterErrorListener(activity).onErrorResponse(new VolleyError(e));
        }
    }
}
