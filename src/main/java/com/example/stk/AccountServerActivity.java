/*
 * Shows the account-service screen: onCreate puts a title into the shared top bar, shows its back
 * icon and bottom view, and hands this activity to the listeners on the back icon and the
 * cancellation row. The static getActivity returns the activity field, which onCreate sets to this
 * instance.
 */
package com.example.stk;

import app.listener.AccountFinishClickListener;
import app.listener.OpenCancelAccountClickListener;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.shengcai.yjjzs.R;

public class AccountServerActivity extends BasePermissionActivity {
    public Activity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_account);
        View top_view = findViewById(R.id.top_view);
        // The lookup runs inside top_view, so only the top bar's subtree is searched for these
        // ids.
        TextView top_title = top_view.findViewById(R.id.top_title);
        top_title.setText("账号服务");
        ImageView iv_top_left;
        iv_top_left = top_view.findViewById(R.id.iv_top_left);
        iv_top_left.setVisibility(View.VISIBLE);
        iv_top_left.setOnClickListener(new AccountFinishClickListener(this));
        top_view.findViewById(R.id.bottomView).setVisibility(View.VISIBLE);

        findViewById(R.id.rl_cancellation).setOnClickListener(new OpenCancelAccountClickListener(this));
    }
    /**
     * Static accessor for activity. It is null until onCreate has run on that instance.
     */
    public static Activity getActivity(AccountServerActivity accountServerActivity) {
        return accountServerActivity.activity;
    }
}
