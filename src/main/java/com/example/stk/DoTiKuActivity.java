/*
 * Hosts the question-bank fragment under a title bar, and records when practice started. The start
 * time is used when the back button is pressed. Results for request codes 54 and 55 close the
 * screen; code 54 first writes a preference back and may show a thank-you toast.
 */
package com.example.stk;

import app.home.QuestionBankActivity;
import app.listener.DoTiKuBackListener;
import app.util.LoadingDialog;
import app.common.util.PrefsUtil;
import app.common.util.ToastUtil;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.shengcai.yjjzs.R;
import com.tools.util.ToolsUtil;

/**
 * 练题程序
 */
public class DoTiKuActivity extends FragmentActivity {
	
	public Activity activity;
	/**
	 * Set in onCreate and passed to ToolsUtil.handleBackPress on each back press.
	 */
	public long startTime;//开始练习的时间
	
	/**
	 * Captured in onCreate from the "background_toast" preference and written back in
	 * onActivityResult.
	 */
	public boolean backgroundToastEmpty = false;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes skip straight to the super call below.
		switch(requestCode){
		case 54:
		case 55:
			try {
				if(requestCode == 54){
					// Writes "" if the preference was empty at creation, and "1" otherwise.
					PrefsUtil.putString(DoTiKuActivity.this, "background_toast", backgroundToastEmpty ? "" : "1");
					if(resultCode == RESULT_OK){
						ToastUtil.show(DoTiKuActivity.this, "感谢您的支持，您的认可就是我们最大的动力！");
					}
				}
				// Both request codes finish the screen, whatever the result code was.
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	

	public static Activity getActivity(DoTiKuActivity doTiKuActivity) {
		return doTiKuActivity.activity;
	}


	@Override
	public void onBackPressed() {
		// When the helper returns true, the default back handling is skipped.
		if(ToolsUtil.handleBackPress(DoTiKuActivity.this,startTime)) return;
		super.onBackPressed();
	}


	public static long getStartTime(DoTiKuActivity doTiKuActivity) {
		return doTiKuActivity.startTime;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before any content is set, so it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		activity = this;
		new LoadingDialog(activity);

	
		ToolsUtil.setStatusBarColor(this.getWindow(),Color.WHITE);
		setContentView(R.layout.activity_dotiku);
		Intent in = getIntent();
		// The caller must supply a "bundle" extra; without it, getString throws, and nothing here
		// catches that.
		Bundle bundle = in.getBundleExtra("bundle");
		String questionName = bundle.getString("questionName");
		startTime = System.currentTimeMillis();
	    backgroundToastEmpty = TextUtils.isEmpty(PrefsUtil.getString(activity, "background_toast"));
		View top_view = findViewById(R.id.top_view);
		TextView top_title = (TextView) top_view.findViewById(R.id.top_title);
		// Appending "" turns a missing name into the text "null" instead of passing null.
		top_title.setText(questionName+"");
		//根据不同情况设定顶部按钮状态
		ImageView iv_top_left = (ImageView) top_view.findViewById(R.id.iv_top_left);
		iv_top_left.setVisibility(View.VISIBLE);
		iv_top_left.setOnClickListener(new DoTiKuBackListener(this));
		//填充整个画面空白背景
		View py_bottom = top_view.findViewById(R.id.bottomView);
		py_bottom.setVisibility(View.VISIBLE);

		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();//开启一个事务
		transaction.replace(R.id.realtabcontent, new QuestionBankActivity());
		// Allows the commit even if the activity's state has already been saved.
		transaction.commitAllowingStateLoss();//提交
	}
}
