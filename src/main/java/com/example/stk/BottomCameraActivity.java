/*
 * Offers two rows in BaseBottomActivity's button list: take a photo, or pick one from the album.
 * Each row is tagged with its own text and gets a PhotoPermissionClickListener. The photo path is
 * fixed in onCreate, so the camera's result can be found later. onActivityResult hands back either
 * the picked Uri or that file's Uri, then finishes.
 */
package com.example.stk;

import app.common.adapter.BaseListAdapter;
import app.common.util.CameraPermissionCallback;
import app.listener.PhotoPermissionClickListener;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tools.util.ToolsUtil;

import java.io.File;

/**
 * The photo sheet: take a photo or pick one from the album. The picture goes back to the caller's
 * onActivityResult as the result's data Uri.
 */
public class BottomCameraActivity extends BaseBottomActivity {
    public String photoPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A time-stamped file name under the cache's photo folder, made once each time the sheet
        // is created; the folder is not created here.
        photoPath = new File(new File(getCacheDir(), "photo"), "photo_" + System.currentTimeMillis() + ".jpg").getPath();
        BaseListAdapter<String> adapter = new BaseListAdapter<String>() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = new TextView(BottomCameraActivity.this);
                row.setText(getItem(position));
                // Each row carries its own text as its tag; both rows get the same kind of
                // listener.
                row.setTag(getItem(position));
                row.setGravity(Gravity.CENTER);
                row.setTextSize(16);
                row.setPadding(0, 36, 0, 36);
                row.setOnClickListener(new PhotoPermissionClickListener(BottomCameraActivity.this));
                return row;
            }
        };
        adapter.items.add("拍照");
        adapter.items.add("从手机相册选择");
        setButtonAdapter(adapter);
    }

    public static String getPhotoPath(BottomCameraActivity a) {
        return a.photoPath;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result leaves the sheet open with no result set.
        if (resultCode != RESULT_OK) return;
        // A pick is only passed on when it comes with a data Uri; otherwise it is ignored.
        if (requestCode == ToolsUtil.PICK_IMAGE && data != null && data.getData() != null) {
            setResult(RESULT_OK, new Intent().setData(data.getData()));
            finish();
        } else if (requestCode == CameraPermissionCallback.TAKE_PHOTO) {
            // The camera case returns the file at photoPath as a file Uri, without checking the
            // returned data.
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(new File(photoPath))));
            finish();
        }
    }
}
