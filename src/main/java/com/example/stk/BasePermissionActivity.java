package com.example.stk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.shengcai.yjjzs.R;

import app.listener.BasePermissionCloseListener;

/**
 * Base of the app's screens: the public activity field, and the top bar that a screen may ask for.
 */
public class BasePermissionActivity extends Activity {
    public BasePermissionActivity activity;
    public View topView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
    }

    /**
     * Fills the layout's top bar: the back icon closes the screen, the title and the right-hand
     * text are set, then onTopBarSetup and onTopBarReady run, in that order.
     */
    public void setupTopBar(boolean showBack, String title, String rightText, boolean showRight) {
        topView = findViewById(R.id.top_view);
        ((TextView) topView.findViewById(R.id.top_title)).setText(title);
        View back = topView.findViewById(R.id.iv_top_left);
        back.setVisibility(showBack ? View.VISIBLE : View.GONE);
        back.setOnClickListener(new BasePermissionCloseListener(this));
        TextView right = (TextView) topView.findViewById(R.id.tv_top_right);
        right.setText(rightText);
        right.setVisibility(showRight ? View.VISIBLE : View.GONE);
        topView.findViewById(R.id.bottomView).setVisibility(View.VISIBLE);
        onTopBarSetup();
        onTopBarReady();
    }

    public void onTopBarSetup() {
    }

    public void onTopBarReady() {
    }
}
