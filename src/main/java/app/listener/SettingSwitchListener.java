/*
 * Saves a setting switch to preferences under "background_toast". Switching on stores an empty
 * string and switching off stores "1".
 */
package app.listener;

import app.common.util.PrefsUtil;

import com.example.stk.SettingActivity;
import com.tools.custom_view.SwitchButtonNew;

/**
 * 开关改变的监听
 */
public class SettingSwitchListener implements SwitchButtonNew.OnSwitchChangeListener {
    public final SettingActivity activity;

    public SettingSwitchListener(SettingActivity activity_) {
        this.activity = activity_;
    }

    @Override
    public void onSwitchChanged(SwitchButtonNew switchButton, boolean on) {
        // The switch instance passed in is not read; only the new state decides the value.
        if (on) {
            PrefsUtil.putString(SettingActivity.getContext(this.activity), "background_toast", "");
        } else {
            PrefsUtil.putString(SettingActivity.getContext(this.activity), "background_toast", "1");
        }
    }
}
