package app.home;

import android.view.View;

/**
 * The grey 客服 icon of the faded-in top bar does what the header's 客服 icon does.
 */
public class ServiceGreyClickListener implements View.OnClickListener {
    public final UserCenterFragment fragment;

    public ServiceGreyClickListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        UserCenterFragment.getServiceIcon(fragment).performClick();
    }
}
