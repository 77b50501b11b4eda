/*
 * Handles a tap on the header's service icon by starting ProblemFeedBackActivity from the
 * fragment's host activity.
 */
package app.home;

import android.content.Intent;
import android.view.View;

import com.example.stk.ProblemFeedBackActivity;

/**
 * The header's 客服 icon: the user's feedback and the replies.
 */
public class ServiceClickListener implements View.OnClickListener {
    public final UserCenterFragment fragment;

    public ServiceClickListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().startActivity(new Intent(fragment.getActivity(), ProblemFeedBackActivity.class));
    }
}
