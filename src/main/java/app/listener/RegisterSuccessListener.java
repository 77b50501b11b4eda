package app.listener;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.Response;
import com.example.stk.UserCheckCodeActivity;

import org.json.JSONObject;

import app.common.helper.DisplayUtil;
import app.common.net.ResponseParser;
import app.common.util.ToastUtil;

/**
 * The password was set (registration or reset, result 1): the number and password go back to the
 * caller, which logs in with them. Otherwise the server's message shows.
 */
public class RegisterSuccessListener implements Response.Listener<String> {
    public final UserCheckCodeActivity activity;
    public final String password;

    public RegisterSuccessListener(UserCheckCodeActivity activity, String password) {
        this.activity = activity;
        this.password = password;
    }

    @Override
    public void onResponse(String response) {
        activity.loadingHelper.dismiss();
        JSONObject json = DisplayUtil.parseJson(ResponseParser.decode(response));
        if (json.optInt("result") == 1) {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("userName", activity.userName).putExtra("password", password));
            activity.finish();
        } else {
            ToastUtil.show(activity, DisplayUtil.optString(json, "errMsg", "注册失败,请稍后重试"));
        }
    }
}
