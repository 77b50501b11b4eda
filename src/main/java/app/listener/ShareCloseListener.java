/*
 * Closes the bottom share sheet in two steps. A tap starts a 300 ms slide of the panel. When that
 * animation ends, the activity finishes without a transition animation.
 */
package app.listener;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.example.stk.BottomShareActivity;

/** Slides the share panel out, then closes the sheet. */
public class ShareCloseListener implements View.OnClickListener, Animation.AnimationListener {
    public final ShareAnimationListener owner;

    public ShareCloseListener(ShareAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Only Y moves, from 0 to 1 of the panel's own height, so the panel ends exactly one
        // height below where it started.
        Animation slideOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        slideOut.setDuration(300);
        // Fill-after holds the panel at its end position until finish instead of snapping it back.
        slideOut.setFillAfter(true);
        // This listener also receives the animation's end, which is what closes the screen.
        slideOut.setAnimationListener(this);
        BottomShareActivity.getPanel(owner.activity).startAnimation(slideOut);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.activity.finish();
        owner.activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
