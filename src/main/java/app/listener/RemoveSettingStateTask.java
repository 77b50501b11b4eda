/*
 * Reads tk_remove_setting from prefs and sets the switch state. An empty or absent value means on,
 * which matches the empty string the switch listener stores for on.
 */
package app.listener;

import android.text.TextUtils;

import com.example.stk.ErrorRedoNewActivity;

import app.common.util.PrefsUtil;

public class RemoveSettingStateTask implements Runnable {

	public final RemoveSettingHolder holder;

	public RemoveSettingStateTask(RemoveSettingHolder holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		String value = PrefsUtil.getString(ErrorRedoNewActivity.getActivity(holder.activity), "tk_remove_setting");
		ErrorRedoNewActivity.getSwitchButton(holder.activity).setState(TextUtils.isEmpty(value));
	}
}
