/*
 * Pull-to-refresh callback that hands each swipe refresh of the feedback screen to
 * ProblemFeedBackActivity.refresh, with no extra checks.
 */
package app.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.stk.ProblemFeedBackActivity;

public class ProblemRefreshListener implements SwipeRefreshLayout.OnRefreshListener{

    public final ProblemFeedBackActivity activity;

    public ProblemRefreshListener(ProblemFeedBackActivity activity){
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        ProblemFeedBackActivity.refresh(activity);
    }
}
