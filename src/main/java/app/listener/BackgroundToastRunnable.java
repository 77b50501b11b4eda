/*
 * Sets the toast switch from the stored "background_toast" preference when run.
 */
package app.listener;

import android.text.TextUtils;

import app.common.util.PrefsUtil;

import com.example.stk.SettingActivity;

public class BackgroundToastRunnable implements Runnable {
    public final SettingActivity activity;

    public BackgroundToastRunnable(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // TextUtils.isEmpty is true for null or a zero-length string, so the switch is on only
        // when nothing is stored and off for any stored text.
        boolean isEmpty = TextUtils.isEmpty(PrefsUtil.getString(SettingActivity.getActivity(activity), "background_toast"));
        SettingActivity.getToastSwitch(activity).setState(isEmpty);
    }
}
