package app.listener;


import android.text.Html;
import android.view.View;

import com.example.stk.BottomCameraActivity;
import com.tools.util.ToolsUtil;

import app.common.util.CameraPermissionCallback;
import app.common.util.PermissionHelper;

/**
 * Bottom-sheet option handler. The clicked view's tag holds the option text, which picks the
 * action.
 */
public class PhotoPermissionClickListener implements View.OnClickListener {

	public final BottomCameraActivity activity;

	public PhotoPermissionClickListener(BottomCameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A null tag makes the switch throw NullPointerException; unmatched text does nothing.
		String dialogText = (String) v.getTag();
		switch (dialogText) {
		case "从手机相册选择":
			ToolsUtil.openAlbum(activity.activity);
			break;
		case "拍照":
			// The camera opens only through the permission callback, which is built with the photo
			// path.
			PermissionHelper.request(activity.activity, PermissionHelper.CAMERA, Html.fromHtml(new StringBuilder("需要授权<font color=#ff3e3e>").append(PermissionHelper.CAMERA.name).append("</font>，以正常打开相机功能，拒绝授权无法使用相机。").toString()), false, new CameraPermissionCallback(BottomCameraActivity.getPhotoPath(activity), activity.activity));
			break;
		}
	}
}
