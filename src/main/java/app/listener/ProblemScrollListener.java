/*
 * Ties the feedback list's scroll state to its player and input bar. Any scroll by finger or fling
 * pauses the player, hides the soft keyboard for the input view and hides the bottom bar.
 * Returning to idle resumes the player but leaves the bar hidden.
 */
package app.listener;

import android.view.View;
import android.widget.AbsListView;

import com.example.stk.ProblemFeedBackActivity;
import com.tools.util.ToolsUtil;

public class ProblemScrollListener implements AbsListView.OnScrollListener{

    public final ProblemFeedBackActivity activity;

    public ProblemScrollListener(ProblemFeedBackActivity activity){
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // Fling and touch scroll run the same three steps in the same order.
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                activity.player.pause();
                ToolsUtil.hideSoftInput(ProblemFeedBackActivity.getContext(activity), ProblemFeedBackActivity.getInputView(activity));
                ProblemFeedBackActivity.getBottomBar(activity).setVisibility(View.GONE);
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                activity.player.resume();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                activity.player.pause();
                ToolsUtil.hideSoftInput(ProblemFeedBackActivity.getContext(activity), ProblemFeedBackActivity.getInputView(activity));
                ProblemFeedBackActivity.getBottomBar(activity).setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Scroll positions reported here are not used; only state changes have an effect.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
