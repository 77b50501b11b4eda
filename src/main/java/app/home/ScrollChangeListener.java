/*
 * Reacts to the user center's scroll view by setting the top bar's alpha from the vertical offset,
 * then has the fragment update the bar's colour.
 */
package app.home;

import android.app.Activity;

import com.tools.custom_view.ObservableScrollView;

import app.common.helper.DisplayUtil;

/**
 * Fades the white top bar in over the first 120 dp of scrolling.
 */
public class ScrollChangeListener implements ObservableScrollView.ScrollListener {
    public final UserCenterFragment fragment;

    public ScrollChangeListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChanged(ObservableScrollView view, int x, int y, int oldx, int oldy) {
        Activity a = UserCenterFragment.getActivity(fragment);
        // Alpha is y over 120 dp in pixels, clamped to 0..1. With 120 dp = 360 px, y = 180 gives
        // 0.5 and y = 500 gives 1; a negative y counts as 0.
        UserCenterFragment.getTopBar(fragment).setAlpha(Math.min(1f, Math.max(0, y) / (float) DisplayUtil.dip2px(a, 120f)));
        fragment.updateTopBarColor();
    }
}
