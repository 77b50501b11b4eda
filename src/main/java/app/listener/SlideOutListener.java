/*
 * Follows the sheet's slide-out. The activity is marked dismissing when it starts. When it ends,
 * the more layout is hidden and the screen finishes.
 */
package app.listener;

import android.view.animation.Animation;

import com.example.stk.BaseBottomActivity;

/** The sheet slides out once (dismissing is set at its start), then the screen closes. */
public class SlideOutListener implements Animation.AnimationListener {
    public final BaseBottomActivity activity;

    public SlideOutListener(BaseBottomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        BaseBottomActivity.setDismissing(activity, true);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        BaseBottomActivity.getMoreLayout(activity).setVisibility(android.view.View.GONE);
        activity.finish();
        // Called right after finish, overridePendingTransition(0, 0) turns off the system's exit
        // animation, because the slide has already played.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
