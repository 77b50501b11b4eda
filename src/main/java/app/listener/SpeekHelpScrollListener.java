/*
 * Scroll listener that reacts only to large jumps: a change of more than 100 down posts
 * SpeekHelpScrollDownTask if the bar is not already hidden, and a change of more than 100 up posts
 * SpeekHelpScrollUpTask.
 */
package app.listener;

import com.example.stk.Speek_HelpActivity;
import com.tools.custom_view.CustomRelativeLayout;

/**
 * 滚动监听
 */
public class SpeekHelpScrollListener implements CustomRelativeLayout.ScrollChangeListener {
    public final Speek_HelpActivity activity;

    public SpeekHelpScrollListener(Speek_HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // With t 450 and oldt 300, dy is 150 and counts as scrolling down; a dy of 80 is ignored.
        int dy = t - oldt;
        if (dy > 100) {
            if (!Speek_HelpActivity.isBarHidden(activity)) {
                Speek_HelpActivity.getScrollView(activity).post(new SpeekHelpScrollDownTask(this));
            }
        } else if (dy < -100) {
            Speek_HelpActivity.getScrollView(activity).post(new SpeekHelpScrollUpTask(this));
        }
    }
}
