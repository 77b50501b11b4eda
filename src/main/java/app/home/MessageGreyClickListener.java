package app.home;

import android.view.View;

/**
 * The grey 消息 icon of the faded-in top bar does what the header's 消息 icon does.
 */
public class MessageGreyClickListener implements View.OnClickListener {
    public final UserCenterFragment fragment;

    public MessageGreyClickListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        UserCenterFragment.getMessageIcon(fragment).performClick();
    }
}
