package com.example.stk;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.shengcai.yjjzs.R;

import app.core.adapter.CommonRecyclerAdapter;

import app.listener.BasePermissionCloseListener;

/**
 * Base of the app's screens: the public activity field, the top bar that a screen may ask for, and
 * the taps on list items whose view holds its CommonRecyclerAdapter.ViewHolder (tag under its id).
 * A FragmentActivity, so that a screen can hold fragments (MainActivity's menu).
 */
public class BasePermissionActivity extends FragmentActivity implements View.OnClickListener {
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

    @Override
    public void onClick(View v) {
        Object tag = v.getTag(v.getId());
        if (tag instanceof CommonRecyclerAdapter.ViewHolder) {
            ((CommonRecyclerAdapter.ViewHolder) tag).click(v);
        }
    }
}
