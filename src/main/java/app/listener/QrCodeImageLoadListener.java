/*
 * Image loader callback that shows the loaded QR bitmap in the activity's QR view, stretched with
 * FIT_XY to fill the view's bounds.
 */
package app.listener;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.example.stk.QRCodeACtivity;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 图片加载
 */
public class QrCodeImageLoadListener extends SimpleImageLoadingListener {
    public final QRCodeACtivity activity;

    public QrCodeImageLoadListener(QRCodeACtivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        QRCodeACtivity.getQrImageView(activity).setScaleType(ImageView.ScaleType.FIT_XY);
        // The bitmap is set without a null check, so a null result clears the image.
        QRCodeACtivity.getQrImageView(activity).setImageBitmap(loadedImage);
    }
}
