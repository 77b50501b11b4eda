/*
 * On click, opens the activity named "SettingActivity" by name through DisplayUtil, using the
 * activity stored on the owning fragment.
 */
package app.home;

import app.common.helper.DisplayUtil;

import android.view.View;

public class SettingClickListener implements View.OnClickListener {
    public final UserCenterFragment owner;

    public SettingClickListener(UserCenterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        DisplayUtil.startActivityByName(UserCenterFragment.getActivity(owner), "SettingActivity");
    }
}
