/*
 * Image loader callback for the preview screen: when a bitmap arrives it tags the ImageView with
 * its URI, centers it at full parent size and shows the bitmap. The constructor ignores its host
 * argument.
 */
package app.listener;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.stk.ImagePreviewActivity;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 图片加载回调
 */
public class ImagePreviewLoadListener extends SimpleImageLoadingListener {
    public ImagePreviewLoadListener(ImagePreviewActivity.PreviewHost previewHost) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap leaves the view untouched.
        if (loadedImage != null) {
            ImageView img = ((ImageView) view);
            img.setTag(imageUri);
            // RelativeLayout params are set, so the loaded view is expected to be an ImageView
            // inside a RelativeLayout.
            RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            l.addRule(RelativeLayout.CENTER_IN_PARENT);
            img.setLayoutParams(l);
            img.setImageBitmap(loadedImage);
        }
    }
}
