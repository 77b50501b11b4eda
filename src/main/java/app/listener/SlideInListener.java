/*
 * After the bottom sheet's slide-in ends, a tap on the root view goes to CancelClickListener for
 * the same activity.
 */
package app.listener;

import android.view.animation.Animation;

import com.example.stk.BaseBottomActivity;

/** Once the sheet is in, a tap beside it dismisses. */
public class SlideInListener implements Animation.AnimationListener {
    public final BaseBottomActivity activity;

    public SlideInListener(BaseBottomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // This class sets the listener only at the end, so it plays no part in taps during the
        // slide-in.
        BaseBottomActivity.getRootView(activity).setOnClickListener(new CancelClickListener(activity));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
