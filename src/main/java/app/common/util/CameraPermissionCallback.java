/*
 * Turns a camera-permission grant into a photo capture: onGranted hands the camera a content URI
 * for photoPath and starts it under request code TAKE_PHOTO, while a refusal only shows a toast.
 */
package app.common.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;

import app.util.PermissionCallback;

/**
 * Opens the camera once its permission is granted; the photo is written to photoPath and the
 * camera answers the activity's onActivityResult with TAKE_PHOTO.
 */
public class CameraPermissionCallback implements PermissionCallback {
    public static final int TAKE_PHOTO = 62;
    public final String photoPath;
    public final Activity activity;

    public CameraPermissionCallback(String photoPath, Activity activity) {
        this.photoPath = photoPath;
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        File photo = new File(photoPath);
        // Makes the photo's folder in case it is missing; the result is ignored, so an existing
        // folder does no harm.
        photo.getParentFile().mkdirs();
        // The authority must match a FileProvider declared as the package name plus
        // ".fileprovider", and getUriForFile throws IllegalArgumentException for a path outside
        // that provider's roots.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write through the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, TAKE_PHOTO);
    }

    @Override
    public void onDenied(ArrayList<String> denied, ArrayList<String> deniedWithRationale) {
        ToastUtil.show(activity, "拒绝授权无法使用相机");
    }
}
