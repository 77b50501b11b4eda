/*
 * Shows a QR code image for the URL in the "url" extra. onCreate posts QrCodeShowTask on the root
 * view after 200 ms, puts an animated loading drawable in the image view, and asks ImageLoader for
 * the image at 200×200, with QrCodeImageLoadListener receiving the result. Back presses and
 * dismiss() make the root background transparent and post QrCodeCloseTask. The static helpers
 * expose the activity, the views and dismiss to these helper classes, which receive this instance.
 */
package com.example.stk;

import app.listener.QrCodeShowTask;
import app.listener.QrCodeClickListener;
import app.listener.QrCodeImageLoadListener;
import app.listener.QrCodeCloseTask;
import app.common.util.ToastUtil;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.shengcai.yjjzs.R;

public class QRCodeACtivity extends BasePermissionActivity {
    public ImageView qrImageView;
    public String url = "";
    public Activity activity;
    public ImageLoader imageLoader;
    public RelativeLayout rootView;

    /**
     * Created empty in onCreate when it is still null.
     */
    public StringBuffer shareBuffer = null;

    public static Activity getActivity(QRCodeACtivity qrCodeActivity) {
        return qrCodeActivity.activity;
    }

    public static RelativeLayout getRootView(QRCodeACtivity qrCodeActivity) {
        return qrCodeActivity.rootView;
    }

    public static void requestDismiss(QRCodeACtivity qrCodeActivity) {
        qrCodeActivity.dismiss();
    }

    public static ImageView getQrImageView(QRCodeACtivity qrCodeActivity) {
        return qrCodeActivity.qrImageView;
    }

    public final void dismiss() {
        rootView.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
        // Posting the close task puts it after the background change in the view's message queue.
        rootView.post(new QrCodeCloseTask(this));

    }

    @Override
    public void onBackPressed() {
        dismiss();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        activity = this;
        if (shareBuffer == null) {
            shareBuffer = new StringBuffer();
        }

        // 实例化 ImageLoader
        imageLoader = ImageLoader.getInstance();
        rootView = (RelativeLayout) findViewById(R.id.root_View);
        // The 200 ms delay lets the layout be set up before QrCodeShowTask runs.
        rootView.postDelayed(new QrCodeShowTask(this), 200);

        rootView.setOnClickListener(new QrCodeClickListener(this));
        qrImageView = (ImageView) findViewById(R.id.iv_qrcode);

        url = getIntent().getStringExtra("url");

        // An empty URL shows a failure toast and skips loading; any other value goes to the
        // loader.
        if ("".equals(url)) // 获取url失败
        {
            ToastUtil.show(activity, "\u5206\u4eab\u5931\u8d25");
        } else {
            try {
            //处理动画效果
                qrImageView.setScaleType(ImageView.ScaleType.CENTER);
                qrImageView.setImageResource(R.drawable.anim_view_loading);
                // The cast only works if the resource is an animation drawable. Otherwise the
                // exception is printed and the image load never starts.
                AnimationDrawable drawable = (AnimationDrawable) qrImageView.getDrawable();
                drawable.start();
                // CENTER scaling keeps the loading animation at its own size instead of stretching
                // it to the view.
                ImageSize targetSize = new ImageSize(200, 200); // result Bitmap
                // will be fit to this size
                imageLoader.loadImage(url, targetSize, new QrCodeImageLoadListener(QRCodeACtivity.this));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

}
