/*
 * Animation callback for the bottom share screen: the root view gets a ShareCloseListener only
 * when the animation ends, so a tap on the root is wired to close only from then on.
 */
package app.listener;

import android.view.animation.Animation;

import com.example.stk.BottomShareActivity;

public class ShareAnimationListener implements Animation.AnimationListener{

    public final BottomShareActivity activity;

    public ShareAnimationListener(BottomShareActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        BottomShareActivity.getRootView(activity).setOnClickListener(new ShareCloseListener(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
