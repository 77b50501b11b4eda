/*
 * Animation listener that acts only on end: it attaches SelectListConfirmClickListener to the
 * confirm button, so the confirm handler is added after the animation finishes; start and repeat
 * do nothing.
 */
package app.listener;

import android.view.animation.Animation;

import com.example.stk.SelectListActivity;

/**
 * 选择清单动画
 */
public class SelectListAnimListener implements Animation.AnimationListener {
    public final SelectListActivity activity;

    public SelectListAnimListener(SelectListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        SelectListActivity.getConfirmButton(activity).setOnClickListener(new SelectListConfirmClickListener(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
