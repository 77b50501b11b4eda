/*
 * Edits one profile property, chosen by the func extra. "Name" shows a name field and "Sex" a
 * choice list. "Sign" shows a signature field capped at 32 characters, and any other value shows
 * that field without the cap. onCreate fills the chosen section from the intent's title, content
 * and hint extras, hides the other two sections, then sets up the top bar to match. Save and back
 * are handled by listener classes that reach this activity through the static accessors, and the
 * sex choice can return its result through updateSex.
 */
package com.example.stk;

import app.listener.DefaultShowKeyboardTask;
import app.listener.NameBackListener;
import app.listener.NameClearListener;
import app.listener.NameSaveListener;
import app.listener.NameShowKeyboardTask;
import app.listener.SexBackListener;
import app.listener.SexManClickListener;
import app.listener.SexUnknownClickListener;
import app.listener.SexWomanClickListener;
import app.listener.SignBackListener;
import app.listener.SignSaveListener;
import app.listener.SignShowKeyboardTask;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shengcai.yjjzs.R;

public class UpdatePropActivity extends BasePermissionActivity {
	public EditText signInput;
	public TextView signCount;

	public Activity currentActivity;
	public String func;
	public String signContent;
	public String signHint;
	public String nameContent;
	public String sex;
	public RelativeLayout nameLayout;
	public EditText nameInput;
	public ImageView nameClear;
	public RelativeLayout sexLayout;
	public RelativeLayout manLayout;
	public ImageView manIcon;
	public RelativeLayout womanLayout;
	public ImageView womanIcon;
	public RelativeLayout unknownLayout;
	public ImageView unknownIcon;
	public RelativeLayout signLayout;
	public View topView;
	public TextView titleView;
	public View leftButton;
	public TextView rightButton;
	public String title;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentActivity = this;
		setContentView(R.layout.activity_updateprop);
		// func must be present, because every branch below calls equalsIgnoreCase on it. Case is
		// ignored, so "name" picks the same branch as "Name".
		func = getIntent().getStringExtra("func");
		
		nameLayout = (RelativeLayout) findViewById(R.id.rl_name_updateprop);
		sexLayout = (RelativeLayout) findViewById(R.id.rl_sex_updateprop);
		signLayout = (RelativeLayout) findViewById(R.id.rl_sign_updateprop);

		if (func.equalsIgnoreCase("Name")) {
			getIntent().getStringExtra("hint");
			nameContent = getIntent().getStringExtra("content");
			title = getIntent().getStringExtra("title");

			nameInput = (EditText) findViewById(R.id.et_name_updateprop);
			nameClear = (ImageView) findViewById(R.id.iv_name_updateprop);

			nameLayout.setVisibility(View.VISIBLE);
			sexLayout.setVisibility(View.GONE);
			signLayout.setVisibility(View.GONE);

			nameInput.setText(nameContent);
			// The content extra must be non-null here, since its length places the cursor at the
			// end of the text.
			nameInput.setSelection(nameContent.length());
			nameInput.postDelayed(new NameShowKeyboardTask(this), 200);

			nameClear.setOnClickListener(new NameClearListener(this));
		} else if (func.equalsIgnoreCase("Sex")) {
			title = getIntent().getStringExtra("title");
			sex = getIntent().getStringExtra("content");

			manLayout = (RelativeLayout) findViewById(R.id.rl_sex_man_updateprop);
			manIcon = (ImageView) findViewById(R.id.iv_sex_man_updateprop);
			womanLayout = (RelativeLayout) findViewById(R.id.rl_sex_woman_updateprop);
			womanIcon = (ImageView) findViewById(R.id.iv_sex_woman_updateprop);
			unknownLayout = (RelativeLayout) findViewById(R.id.rl_sex_unknown_updateprop);
			// The unknown row and its icon are hidden, so only the two shown choices can be
			// tapped, even though the unknown row also gets a listener below.
			unknownLayout.setVisibility(View.GONE);
			unknownIcon = (ImageView) findViewById(R.id.iv_sex_unknown_updateprop);
			unknownIcon.setVisibility(View.GONE);

			nameLayout.setVisibility(View.GONE);
			sexLayout.setVisibility(View.VISIBLE);
			signLayout.setVisibility(View.GONE);

			// Passing false only marks the current value; it does not finish the screen.
			updateSex(false);
			manLayout.setOnClickListener(new SexManClickListener(this));
			womanLayout.setOnClickListener(new SexWomanClickListener(this));
			unknownLayout.setOnClickListener(new SexUnknownClickListener(this));
		} else if (func.equalsIgnoreCase("Sign")) {
			title = getIntent().getStringExtra("title");
			signContent = getIntent().getStringExtra("content");
			signHint = getIntent().getStringExtra("hint");
			signInput = (EditText) findViewById(R.id.et_sign_content);
			signCount = (TextView) findViewById(R.id.tv_sign_content);

			signInput.setHint(signHint);
			signContent = getIntent().getStringExtra("content");

			// A longer signature is cut to its first 32 characters before display, so 40
			// characters become 32. This way the watcher starts from a valid length.
			if (signContent.length() > 32) {
				signContent = signContent.substring(0, 32);
			}

			signInput.setText(signContent);
			signInput.setSelection(signContent.length());
			signInput.postDelayed(new SignShowKeyboardTask(this), 200);

			// The counter is set once here; after that MaxLengthWatcher keeps it current.
			String sign = signInput.getText().toString();
			signCount.setText(String.valueOf(sign.length()));

			// 监听签名输入
			signInput.addTextChangedListener(new MaxLengthWatcher(32));

			nameLayout.setVisibility(View.GONE);
			sexLayout.setVisibility(View.GONE);
			signLayout.setVisibility(View.VISIBLE);
		} else {
			// Unknown func values reuse the signature section without MaxLengthWatcher, so neither
			// the 32-character cap nor live counting applies.
			title = getIntent().getStringExtra("title");
			signContent = getIntent().getStringExtra("content");
			signHint = getIntent().getStringExtra("hint");
			signInput = (EditText) findViewById(R.id.et_sign_content);
			signCount = (TextView) findViewById(R.id.tv_sign_content);

			signInput.setHint(signHint);
			signContent = getIntent().getStringExtra("content");

			signInput.setText(signContent);
			signInput.setSelection(signContent.length());
			signInput.postDelayed(new DefaultShowKeyboardTask(this), 200);

			String sign = signInput.getText().toString();
			signCount.setText(String.valueOf(sign.length()));

			nameLayout.setVisibility(View.GONE);
			sexLayout.setVisibility(View.GONE);
			signLayout.setVisibility(View.VISIBLE);
		}
		
		topView = findViewById(R.id.top_view);
		titleView = (TextView) topView.findViewById(R.id.top_title);
		titleView.setText(title);
		leftButton = topView.findViewById(R.id.iv_top_left);
		leftButton.setVisibility(View.VISIBLE);
		rightButton = (TextView) topView.findViewById(R.id.tv_top_right);
		View bottomView = topView.findViewById(R.id.bottomView);
		bottomView.setVisibility(View.VISIBLE);

		// Name and Sign get a visible save button on the right. Sex gets only a back handler, and
		// its result is sent by updateSex when it is called with true.
		if (func.equalsIgnoreCase("Name")) {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText("保存");
			rightButton.setTextColor(Color.parseColor("#ff3e3e"));
			leftButton.setOnClickListener(new NameBackListener(this));
			rightButton.setOnClickListener(new NameSaveListener(this));
		} else if (func.equalsIgnoreCase("Sex")) {
			titleView.setVisibility(View.VISIBLE);
			leftButton.setOnClickListener(new SexBackListener(this));
		} else if (func.equalsIgnoreCase("Sign")) {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText("保存");
			rightButton.setTextColor(Color.parseColor("#ff3e3e"));
			leftButton.setOnClickListener(new SignBackListener(this));
			rightButton.setOnClickListener(new SignSaveListener(this));
		}
	}

	/**
	 * Shows the man icon for "1" and the woman icon for "2", and hides both for any other value.
	 * With fromMenu true it returns sex to the caller as the "content" extra with RESULT_OK and
	 * finishes. The icons are looked up only in the Sex branch, so a call in another mode throws
	 * on a null view and the catch only prints the trace.
	 */
	public final void updateSex(boolean fromMenu) {
		try {
			if ("1".equalsIgnoreCase(sex)) {
				manIcon.setVisibility(View.VISIBLE);
				womanIcon.setVisibility(View.GONE);
				unknownIcon.setVisibility(View.GONE);
			} else if ("2".equalsIgnoreCase(sex)) {
				manIcon.setVisibility(View.GONE);
				womanIcon.setVisibility(View.VISIBLE);
				unknownIcon.setVisibility(View.GONE);
			} else {
				manIcon.setVisibility(View.GONE);
				womanIcon.setVisibility(View.GONE);
			}

			if (fromMenu) {
				Intent returnIntent = new Intent();
				returnIntent.putExtra("content", sex);
				setResult(Activity.RESULT_OK, returnIntent);
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Caps the signature at maxLength by trimming newly typed characters, and keeps signCount
	 * equal to the current length.
	 */
	public class MaxLengthWatcher implements TextWatcher {
		public int maxLength;
		public int editEnd = 0;

		public MaxLengthWatcher(int maxLength) {
			// A negative limit is clamped to 0.
			if (maxLength >= 0) {
				this.maxLength = maxLength;
			} else {
				this.maxLength = 0;
			}
		}

		@Override public void afterTextChanged(Editable text) {
			// Removes characters one at a time from just before editEnd, moving it back each time,
			// so the excess is cut from the inserted text rather than from the end. Example:
			// pasting 5 characters at position 10 of a 30-character text sets editEnd to 15, and
			// trimming works back from there until 32 remain.
			while (text.length() > this.maxLength) {
				this.editEnd = this.editEnd - 1;
				text.delete(this.editEnd, this.editEnd + 1);
			}

			String sign = signInput.getText().toString();
			signCount.setText(String.valueOf(sign.length()));
		}

		@Override public void beforeTextChanged(
				CharSequence text,
				int start,
				int count,
				int after
		) {
		}

		@Override public void onTextChanged(
				CharSequence text,
				int start,
				int before,
				int count
		) {
			// Records where the inserted text ends, so afterTextChanged knows where to trim from.
			this.editEnd = (start + count);
		}
	}

	/**
	 * Static accessors for the listener classes. setSex returns the value it assigned, and the
	 * static updateSex forwards to the instance method.
	 */
	public static Activity getActivity( UpdatePropActivity activity ) {
		return activity.currentActivity;
	}
	public static EditText getNameInput( UpdatePropActivity activity ) {
		return activity.nameInput;
	}
	public static EditText getSignInput( UpdatePropActivity activity ) {
		return activity.signInput;
	}
	public static TextView getSignCount( UpdatePropActivity activity ) {
		return activity.signCount;
	}
	public static void updateSex( UpdatePropActivity activity, boolean fromMenu ) {
		activity.updateSex(fromMenu);
	}
	public static String setSex( UpdatePropActivity activity, String sex ) {
		return activity.sex = sex;
	}
}
