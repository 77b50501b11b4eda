/*
 * Handles the password check's answer. The loading dialog closes first, and the decrypted answer
 * is parsed into a UserBean. On success the activity finishes with RESULT_OK and the number and
 * password. On failure it stays open for another try.
 */
package app.listener;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.Response;
import com.example.stk.UserSecurityActivity;
import com.tools.bean.UserBean;

import app.common.net.ResponseParser;
import app.common.util.ToastUtil;

/**
 * The password was right (run_number 1): number and password go back to the login. Otherwise the
 * server's message shows.
 */
public class UserSecurityResponseListener implements Response.Listener<String> {
    public final UserSecurityActivity activity;
    public final String password;

    public UserSecurityResponseListener(UserSecurityActivity activity, String password) {
        this.activity = activity;
        this.password = password;
    }

    @Override
    public void onResponse(String response) {
        UserSecurityActivity.getLoadingDialog(activity).dismiss();
        UserBean user = ResponseParser.parseUser(ResponseParser.decrypt(response));
        // A null bean, from an answer that did not parse, counts as failure.
        if (user != null && user.getRun_number() == 1) {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("userName", activity.userName).putExtra("password", password));
            activity.finish();
        } else {
            // An empty errMsg also falls back to the generic 登录失败 text.
            ToastUtil.show(activity, user == null || TextUtils.isEmpty(user.getErrMsg()) ? "登录失败,请稍后重试" : user.getErrMsg());
        }
    }
}
