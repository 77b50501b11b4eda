/*
 * Saves the remove-setting switch to prefs under tk_remove_setting, the key that
 * RemoveSettingStateTask reads back.
 */
package app.listener;

import app.common.util.PrefsUtil;

import com.example.stk.ErrorRedoNewActivity;
import com.tools.custom_view.SwitchButtonNew;

public class RemoveSettingSwitchListener implements SwitchButtonNew.OnSwitchListener {

	public final RemoveSettingHolder holder;

	public RemoveSettingSwitchListener(RemoveSettingHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onSwitchChanged(SwitchButtonNew switchButton, boolean isOn) {
		// On stores an empty string and off stores "1", so the state task reads an empty value as
		// on.
		if (isOn) {
			PrefsUtil.putString(ErrorRedoNewActivity.getActivity(holder.activity), "tk_remove_setting", "");
		} else {
			PrefsUtil.putString(ErrorRedoNewActivity.getActivity(holder.activity), "tk_remove_setting", "1");
		}
	}

}
