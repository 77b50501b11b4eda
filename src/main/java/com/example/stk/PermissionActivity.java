/*
 * Requests runtime permissions for a caller and reports the outcome through a callback. start
 * stores the callback statically and launches this activity in a new task, passing the
 * permissions, title and text as extras. On API 23 and later, onCreate shows the title and text
 * and requests the permissions with code 100. onRequestPermissionsResult then collects a rationale
 * flag for each permission and hands everything to handleResult, which calls onGranted or onDenied
 * and finishes. Below API 23 onGranted is called at once.
 */
package com.example.stk;

import app.util.PermissionCallback;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spanned;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.shengcai.yjjzs.R;
import com.tools.util.ToolsUtil;

import java.util.ArrayList;

public class PermissionActivity extends Activity{

	/**
	 * Static, so only one request can be pending at a time; a second start replaces the first
	 * request's callback.
	 */
	public static PermissionCallback callback;

	public static void start(Context context, String[] permissions, String title,
						   Spanned content, PermissionCallback callback){
		try {
			PermissionActivity.callback = callback;
			Intent intent = new Intent(context,PermissionActivity.class);
			intent.putExtra("permissions",permissions);
			intent.putExtra("title",title);
			intent.putExtra("content",content);
			// FLAG_ACTIVITY_NEW_TASK lets start be called with a context that is not an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

		} catch (Exception e) {
			e.printStackTrace();
		}
		ToolsUtil.setStatusBarColor(getWindow(), Color.WHITE);
		try {
			setContentView(R.layout.activity_permission);
			TextView alertTitle = findViewById(R.id.alert_title);
			TextView alertContent = findViewById(R.id.alert_content);

			// When the "permissions" extra is missing, the activity stays open, requests nothing
			// and never calls the callback.
			if (!getIntent().hasExtra("permissions")) {
				return;
			}

			String[] permissions = getIntent().getStringArrayExtra("permissions");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				String title = getIntent().getStringExtra("title");
				CharSequence content = getIntent().getCharSequenceExtra("content");
				if (title != null) {
					alertTitle.setText(title);
				}
				if (content != null) {
					alertContent.setText(content);
				}
				// 100 is the only request code that onRequestPermissionsResult acts on.
				requestPermissions(permissions, 100);
			} else {
				callback.onGranted();
				finish();
			}
		}catch(Exception e){
			e.printStackTrace();
		}

	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			case 100:
				try {
					boolean[] rationales = new boolean[permissions.length];
					for (int i = 0; i < permissions.length; i++) {
						// The rationale is read after the dialog closes. handleResult uses it to
						// sort each denied permission into one of two lists.
						rationales[i] = shouldShowRequestPermissionRationale(permissions[i]);
					}
					handleResult(permissions, grantResults, rationales);
				}catch(Exception e){
					e.printStackTrace();
				}
				break;

			default:
				break;
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	public void handleResult(String[] permissions, int[] grantResults, boolean[] rationales) {
		try {
			int count = permissions.length;
			int success = 0;
			ArrayList<String> denied = new ArrayList<>();
			ArrayList<String> denied_tip = new ArrayList<>();
			// For example, with three permissions whose results are granted, denied with rationale
			// true, and denied with rationale false: success is 1, denied_tip holds the second and
			// denied holds the third, so onDenied is called.
			for (int i = 0; i < count; i++) {
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					if (rationales[i]) {
						denied_tip.add(permissions[i]);
					} else {
						denied.add(permissions[i]);
					}
				} else {
					success++;
				}
			}
			// An interrupted request delivers no results, and that grants nothing.
			if (count > 0 && success == count) {
				callback.onGranted();
			} else {
				callback.onDenied(denied, denied_tip);
			}
			// The activity finishes whether the permissions were granted or denied.
			finish();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
