/*
 * Image-load callback for the head-picture screen: once the bitmap arrives, DisplayUtil.blurBitmap
 * blurs it with the arguments 5, 5f and 5f, and the result is set on the blur view.
 */
package app.listener;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.example.stk.UpdateHeadActivity;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import app.common.helper.DisplayUtil;

public class HeadImageLoadingListener extends SimpleImageLoadingListener{

    public final UpdateHeadActivity activity;

    public HeadImageLoadingListener(UpdateHeadActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A blur failure is only printed, so the blur view keeps its previous drawable.
        try {
            Drawable blurDrawable = DisplayUtil.blurBitmap(activity.activity, loadedImage, 5, 5f, 5f);
            UpdateHeadActivity.getBlurView(activity).setImageDrawable(blurDrawable);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
