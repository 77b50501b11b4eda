package app.home;

import android.view.View;

/**
 * A tap on the top bar scrolls the page back to the top.
 */
public class TopBarClickListener implements View.OnClickListener {
    public final UserCenterFragment fragment;

    public TopBarClickListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.scrollView.smoothScrollTo(0, 0);
    }
}
