package com.example.stk;

import app.listener.ShareAnimationListener;
import app.listener.ShareClickListener;
import app.listener.ShareCloseListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.shengcai.yjjzs.R;

/**
 * The share sheet: the text of the extras "title" and "content" goes to the system's share
 * chooser. The panel slides in; once it is in, a tap on the background closes it, as the cancel
 * view does.
 */
public class BottomShareActivity extends BasePermissionActivity {
    public View rootView;
    public View closeView;
    public View panel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom_share);
        rootView = findViewById(R.id.rl_share_root);
        panel = findViewById(R.id.ll_share_panel);
        panel.setOnClickListener(this);
        ShareAnimationListener animationListener = new ShareAnimationListener(this);
        closeView = findViewById(R.id.tv_share_cancel);
        closeView.setOnClickListener(new ShareCloseListener(animationListener));
        findViewById(R.id.iv_share_close).setOnClickListener(new ShareClickListener(this));
        findViewById(R.id.tv_share_system).setOnClickListener(this);
        Animation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        slideIn.setDuration(300);
        slideIn.setAnimationListener(animationListener);
        panel.startAnimation(slideIn);
    }

    /** The system share; a tap on the panel elsewhere is taken and does nothing. */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_share_system) {
            String title = getIntent().getStringExtra("title");
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, title)
                    .putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("content"));
            startActivity(Intent.createChooser(send, "分享到"));
            getCloseView(this).performClick();
        }
    }

    public static View getRootView(BottomShareActivity a) {
        return a.rootView;
    }

    public static View getCloseView(BottomShareActivity a) {
        return a.closeView;
    }

    public static View getPanel(BottomShareActivity a) {
        return a.panel;
    }
}
