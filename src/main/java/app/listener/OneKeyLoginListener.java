/*
 * Handles the login response sent right after a one-key registration. The response is decrypted
 * and parsed into a UserBean; when run_number is 1 and a non-empty user key comes back, the
 * credentials and profile fields are saved through PrefsUtil, observers of the download content
 * URI are notified, the keyboard is hidden and the activity finishes with RESULT_OK. Every other
 * case shows a failure toast, and in all cases the loading dialog is closed if it is still
 * showing.
 */
package app.listener;

import android.app.Activity;

import com.android.volley.Response;
import com.example.stk.OneKeyRegisterActivity;
import com.tools.bean.UserBean;
import com.tools.util.MyContentProvider;
import com.tools.util.ToolsUtil;

import app.common.net.ResponseParser;
import app.common.util.PrefsUtil;
import app.common.util.ToastUtil;

/**
 * 一键注册后自动登录回调
 */
public class OneKeyLoginListener implements Response.Listener {
    public final OneKeyRegisterActivity activity;
    /**
     * account and password are the credentials just registered; they are saved as given.
     */
    public final String account;
    public final String password;

    public OneKeyLoginListener(OneKeyRegisterActivity activity, String account, String password) {
        this.activity = activity;
        this.account = account;
        this.password = password;
    }

    @Override
    public void onResponse(Object response) {
        String responseText = (String) response;
        String result = ResponseParser.decrypt(responseText);
        UserBean bean = ResponseParser.parseUser(result);
        if (bean != null) {
            int rn = bean.getRun_number();
            // A run_number other than 1 counts as a failed login.
            if (rn == 1) {
                String userKey = bean.getUser_key();
                if (userKey != null && !"".equals(userKey)) {
                    // Remember-password is turned on only when the account is a phone number.
                    if (ToolsUtil.isPhoneNumber(account)) {
                        PrefsUtil.setRememberPassword(activity.activity, true);
                    } else {
                        PrefsUtil.setRememberPassword(activity.activity, false);
                    }
                    PrefsUtil.setAccount(activity.activity, account);
                    PrefsUtil.setPassword(activity.activity, password);
                    PrefsUtil.setLoginType(activity.activity, "-1");
                    PrefsUtil.setUserKey(activity.activity, userKey);
                    PrefsUtil.setUserId(activity.activity, bean.getUserId());
                    PrefsUtil.setTkUserId(activity.activity, bean.getTkUserid());
                    PrefsUtil.setNickName(activity.activity, bean.getNickName());
                    PrefsUtil.setFriendId(activity.activity, bean.getFriendId());
                    PrefsUtil.setHeadPic(activity.activity, bean.getHeadpic());
                    PrefsUtil.putString(activity.activity, "isTourist", "0");
                    // A change is signalled on the sc_new_download URI so its observers can react
                    // to the new login.
                    activity.activity.getContentResolver().notifyChange(MyContentProvider.buildUri("sc_new_download"), null);
                    ToolsUtil.hideKeyboard(activity.activity, OneKeyRegisterActivity.getInputView(activity));
                    ToastUtil.showToast(activity.activity, "已登录，欢迎回来！");
                    // RESULT_OK tells a caller that started this screen for a result that login
                    // succeeded.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {
                    ToastUtil.showToast(activity.activity, "登录失败,请稍后重试");
                }
            } else {
                ToastUtil.showToast(activity.activity, "自动登录失败，请稍后重试");
            }
        } else {
            ToastUtil.showToast(activity.activity, "自动登录失败，请稍后重试");
        }
        // This runs after every branch, so the loading dialog closes on success and on failure
        // alike.
        if (OneKeyRegisterActivity.getLoadingDialog(activity) != null && OneKeyRegisterActivity.getLoadingDialog(activity).isShowing()) {
            OneKeyRegisterActivity.getLoadingDialog(activity).dismiss();
        }
    }
}
