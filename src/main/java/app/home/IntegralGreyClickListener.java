package app.home;

import android.view.View;

/**
 * The grey 积分 icon of the faded-in top bar does what the header's 积分 icon does.
 */
public class IntegralGreyClickListener implements View.OnClickListener {
    public final UserCenterFragment fragment;

    public IntegralGreyClickListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        UserCenterFragment.getIntegralIcon(fragment).performClick();
    }
}
