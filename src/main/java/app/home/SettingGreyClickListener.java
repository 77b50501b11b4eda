package app.home;

import android.view.View;

/**
 * The grey 设置 icon of the faded-in top bar does what the header's 设置 icon does.
 */
public class SettingGreyClickListener implements View.OnClickListener {
    public final UserCenterFragment fragment;

    public SettingGreyClickListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        UserCenterFragment.getSettingIcon(fragment).performClick();
    }
}
