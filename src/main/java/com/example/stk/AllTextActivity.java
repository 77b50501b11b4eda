/*
 * Shows a full text taken from the launching Intent's "content" extra and passed through
 * ToolsUtil.formatText, under a top bar whose back icon is wired to AllTextBackListener.
 */
package com.example.stk;

import app.listener.AllTextBackListener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.shengcai.yjjzs.R;
import com.tools.util.ToolsUtil;

public class AllTextActivity extends BasePermissionActivity {
    public Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alltext);
        // This field is set before the formatting call, which receives it as its context.
        activity=this;
        View top_view=findViewById(R.id.top_view);
        TextView top_title=top_view.findViewById(R.id.top_title);
        top_title.setText("全文");
        top_view.findViewById(R.id.iv_top_left).setVisibility(View.VISIBLE);
        top_view.findViewById(R.id.iv_top_left).setOnClickListener(new AllTextBackListener(this));
        top_view.findViewById(R.id.bottomView).setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        String content = intent.getStringExtra("content");
        TextView tv_content = findViewById(R.id.tv_content);
        // An empty string leaves tv_content with whatever text the layout gives it; formatting is
        // applied only to non-empty content.
        if(!content.isEmpty()){
            tv_content.setText(ToolsUtil.formatText(activity,content));
        }
    }



}
