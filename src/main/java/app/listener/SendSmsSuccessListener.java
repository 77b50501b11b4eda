package app.listener;

import com.android.volley.Response;
import com.example.stk.UserCheckCodeActivity;

import org.json.JSONObject;

import app.common.helper.DisplayUtil;
import app.common.net.ResponseParser;
import app.common.util.PrefsUtil;
import app.common.util.ToastUtil;

/**
 * The SMS code went out (result 1): its time is kept and the countdown starts. Result 3 asks for
 * the picture check first; any other answer shows the server's message.
 */
public class SendSmsSuccessListener implements Response.Listener<String> {
    public final UserCheckCodeActivity activity;

    public SendSmsSuccessListener(UserCheckCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.loadingHelper.dismiss();
        JSONObject json = DisplayUtil.parseJson(ResponseParser.decode(response));
        int result = json.optInt("result");
        if (result == 1) {
            PrefsUtil.setSendTime(activity, activity.getActionKey(), activity.userName);
            activity.startCountdown(activity.getActionKey());
            ToastUtil.show(activity, "验证码已发送");
            return;
        }
        if (result == 3) activity.showCaptcha();
        ToastUtil.show(activity, DisplayUtil.optString(json, "errMsg", "验证码发送失败"));
    }
}
