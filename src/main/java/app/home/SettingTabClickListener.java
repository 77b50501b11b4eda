/*
 * On click, starts the activity named "SettingActivity" from the fragment's activity, found by
 * name through DisplayUtil.startActivityByName.
 */
package app.home;

import app.common.helper.DisplayUtil;

import android.view.View;

public class SettingTabClickListener implements View.OnClickListener {
	
	public final UserCenterFragment fragment;
	
	public SettingTabClickListener(UserCenterFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void onClick(View v) {
		DisplayUtil.startActivityByName(UserCenterFragment.getActivity(fragment), "SettingActivity");
	}

}
