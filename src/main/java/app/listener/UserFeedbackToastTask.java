/*
 * Runnable that ends a feedback submission on screen: it dismisses the activity's dialog, clears
 * its loading flag and shows the given message as a toast.
 */
package app.listener;

import com.example.stk.UserFeedbackActivity;

import app.common.util.ToastUtil;

public class UserFeedbackToastTask implements Runnable {
    public final UserFeedbackHost host;
    public final String message;

    public UserFeedbackToastTask(UserFeedbackHost host, String message) {
        this.host = host;
        this.message = message;
    }
    @Override
    public void run() {
        // The dialog must exist when this runs, as it is dismissed without a null check.
        UserFeedbackActivity.getDialog(host.activity).dismiss();
        UserFeedbackActivity.setLoading(host.activity, false);
        ToastUtil.showToast(UserFeedbackActivity.getActivity(host.activity), message);
    }
}
