/*
 * Passes each click on to the fragment's user top view with performClick, so that view's own click
 * handling runs.
 */
package app.home;

import android.view.View;

public class ProxyClickListener implements View.OnClickListener {
	public final UserCenterFragment fragment;
	public ProxyClickListener(UserCenterFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public void onClick(View v) {
		UserCenterFragment.getUserTopView(fragment).performClick();
	}
}
