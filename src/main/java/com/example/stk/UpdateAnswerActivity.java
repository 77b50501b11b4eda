/*
 * Screen for writing a new answer or editing an existing one. It reads the answer id, the existing
 * content and a list index from the launching intent and fills the editor with them. Back, clear,
 * text-change and submit handling are handed to listener objects from app.listener. Those
 * listeners receive this activity and reach its views and values through the static accessors at
 * the bottom, so onCreate must set the fields before any listener fires.
 */
package com.example.stk;

import app.listener.AnswerBackListener;
import app.listener.AnswerClearListener;
import app.listener.AnswerCountWatcher;
import app.listener.AnswerShowKeyboardTask;
import app.listener.AnswerSubmitListener;

import app.common.helper.DisplayUtil;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.shengcai.yjjzs.R;

public class UpdateAnswerActivity extends BasePermissionActivity {

	public Activity currentActivity;
	public EditText contentInput;
	public String answerId;
	public String content;
	public int index;
	public TextView clearView;
	public TextView countView;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentActivity = this;
		setContentView(R.layout.activity_update_answer);
		
		answerId = getIntent().getStringExtra("id");
		content = getIntent().getStringExtra("content");
		// index defaults to -1 when the caller passes none.
		index = getIntent().getIntExtra("index", -1);

		View topView = findViewById(R.id.top_view);
		final TextView tv_top_title = (TextView) topView.findViewById(R.id.top_title);
		tv_top_title.setText("填写答案");

		// A non-empty content means an existing answer is being edited, so the title switches to
		// the edit wording.
		if (!TextUtils.isEmpty(content)) {
			tv_top_title.setText("修改答案");
		}

		ImageView back = (ImageView) topView.findViewById(R.id.iv_top_left);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new AnswerBackListener(this));

		View bottomView = topView.findViewById(R.id.bottomView);
		bottomView.setVisibility(View.VISIBLE);

		clearView = (TextView) topView.findViewById(R.id.tv_top_right);
		clearView.setVisibility(View.VISIBLE);
		clearView.setText("清空");
		clearView.setTextColor(0xFF999999);
		clearView.setOnClickListener(new AnswerClearListener(this));

		contentInput = (EditText) findViewById(R.id.et_sign_content);
		
		countView = (TextView) findViewById(R.id.txt_count);
		contentInput.setMaxHeight(DisplayUtil.dip2px(currentActivity, 240.0F));
		
		// Existing content is parsed as HTML, so the editor and the counter see the rendered text.
		// For example, "<b>hi</b>" shows 2/2000. The clear button also turns red to show there is
		// text to clear.
		if (!TextUtils.isEmpty(content)) {
			contentInput.setText(Html.fromHtml(content));
			contentInput.setSelection(Html.fromHtml(content).length());
			countView.setText(Html.fromHtml(content).length() + "/2000");

			clearView.setTextColor(0xFFDB3434);
		}

		// 显示键盘
		contentInput.postDelayed(new AnswerShowKeyboardTask(this), 200);
		// 检查内容
		contentInput.addTextChangedListener(new AnswerCountWatcher(this));

		// 提交答案
		TextView sure = (TextView) findViewById(R.id.tv_sure);
		sure.setOnClickListener(new AnswerSubmitListener(this));
	}
	/**
	 * Static accessors read this instance's fields on behalf of the listener classes.
	 */
	public static Activity getActivity( UpdateAnswerActivity activity ) {
		return activity.currentActivity;
	}
	public static EditText getContentInput( UpdateAnswerActivity activity ) {
		return activity.contentInput;
	}
	public static TextView getClearView( UpdateAnswerActivity activity ) {
		return activity.clearView;
	}
	public static TextView getCountView( UpdateAnswerActivity activity ) {
		return activity.countView;
	}
	public static String getAnswerId( UpdateAnswerActivity activity ) {
		return activity.answerId;
	}
	public static int getIndex( UpdateAnswerActivity activity ) {
		return activity.index;
	}
}
