/*
 * Shows a bottom panel of buttons over a dimming backdrop. onCreate slides moreLayout up from
 * below while the root background fades from transparent to half_transparent, both over 350 ms;
 * callers fill the list through setButtonAdapter. dismiss runs the reverse fade and the prepared
 * slideOutAnimation, whose SlideOutListener holds this activity, and the back button goes through
 * dismiss. Once the dismissing flag is true, dismiss does nothing; the flag changes only through
 * setDismissing.
 */
package com.example.stk;

import app.listener.CancelClickListener;
import app.listener.MoreClickListener;
import app.listener.SlideInListener;
import app.listener.SlideOutListener;

import app.common.adapter.BaseListAdapter;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.shengcai.yjjzs.R;
import com.tools.util.ToolsUtil;

public class BaseBottomActivity extends BasePermissionActivity {

    public LinearLayout moreLayout;
    public TranslateAnimation slideOutAnimation;
    public LinearLayout rootView;
    public boolean dismissing = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ToolsUtil.setStatusBarColor(getWindow(), Color.WHITE);
        // When the stausBar extra is true, the window goes fullscreen and the status bar is
        // hidden.
        boolean stausBar = getIntent().getBooleanExtra("stausBar", false);
        if (stausBar) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // super.setContentView calls the base implementation directly, so any subclass override of
        // setContentView does not run for this base layout.
        super.setContentView(R.layout.activity_bottom_btns);
        activity = this;
        rootView = this.findViewById(R.id.root_baseView);
        moreLayout = this.findViewById(R.id.ll_base_more);
        moreLayout.setOnClickListener(new MoreClickListener(this));
        View tvCancer = this.findViewById(R.id.tv_base_cancer);
        tvCancer.setOnClickListener(new CancelClickListener(this));



        // Moves the panel down by its own height, from 0 to 1 times itself; it is built once here
        // and reused by dismiss.
        slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        slideOutAnimation.setAnimationListener(new SlideOutListener(this));
        slideOutAnimation.setDuration(350);

        TranslateAnimation slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        slideInAnimation.setAnimationListener(new SlideInListener(this));
        slideInAnimation.setDuration(350);
        moreLayout.startAnimation(slideInAnimation);
        // Using ofInt on backgroundColor with ArgbEvaluator interpolates each color channel
        // separately; plain int interpolation would pass through unrelated colors.
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(rootView, "backgroundColor", activity.getResources().getColor(R.color.transparent), activity.getResources().getColor(R.color.half_transparent));
        objectAnimator.setDuration(350);
        objectAnimator.setEvaluator(new ArgbEvaluator());
        objectAnimator.start();
    }

    /**
     * Installs the adapter on lv_btns; each call replaces the previous adapter.
     */
    public void setButtonAdapter(BaseListAdapter adapter) {
        ListView listView = findViewById(R.id.lv_btns);
        listView.setAdapter(adapter);
    }

    public void dismiss() {
        // dismiss does not set the flag itself, so repeated calls while it is false restart both
        // animations.
        if (!dismissing) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofInt(rootView, "backgroundColor", activity.getResources().getColor(R.color.half_transparent), activity.getResources().getColor(R.color.transparent));
            objectAnimator.setDuration(350);
            objectAnimator.setEvaluator(new ArgbEvaluator());
            objectAnimator.start();
            moreLayout.startAnimation(slideOutAnimation);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back skips the default finish path and only starts
        // dismiss.
        dismiss();
    }
    public static boolean setDismissing(BaseBottomActivity baseBottomActivity, boolean dismissing) {
        baseBottomActivity.dismissing = dismissing;
        return dismissing;
    }

    public static LinearLayout getRootView(BaseBottomActivity baseBottomActivity) {
        return baseBottomActivity.rootView;
    }


    public static LinearLayout getMoreLayout(BaseBottomActivity baseBottomActivity) {
        return baseBottomActivity.moreLayout;
    }
}
