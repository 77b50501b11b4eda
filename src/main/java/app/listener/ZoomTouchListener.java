package app.listener;

import app.common.util.AppConfig2;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.example.stk.MediaPreviewActivity;
import com.shengcai.yjjzs.R;

public class ZoomTouchListener implements View.OnTouchListener {
    public float lastDistance;
    public int downTime;
    public int lastTapTime;
    public final MediaPreviewActivity activity;
    public int touchMode;

    public ZoomTouchListener(MediaPreviewActivity activity) {
        this.activity = activity;
        this.touchMode = 2;
    }

    public final float pointerDistance(MotionEvent event) {
        float dx = event.getX(1) - event.getX(0);
        float dy = event.getY(1) - event.getY(0);
        return (float)Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction() & 255;
        switch (action) {
            case 0:
                touchMode = 0;
                downTime = (int)System.currentTimeMillis();
                break;
            case 1:
                touchMode = 2;
                lastTapTime = (int)System.currentTimeMillis();
                // a short tap closes the preview
                if (lastTapTime - downTime < 300) {
                    this.activity.finish();
                    MediaPreviewActivity.getActivity(this.activity).overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                }
                break;
            case 2:
                if (touchMode == 1) {
                    float moves = pointerDistance(event);
                    if (moves - lastDistance > 5.0F) {
                        MediaPreviewActivity.setScale(this.activity, MediaPreviewActivity.getScale(this.activity) * 1.06F);
                        if (MediaPreviewActivity.getScale(this.activity) > 4.0F) {
                            MediaPreviewActivity.setScale(this.activity, 4.0F);
                        }
                        lastDistance = moves;
                    } else if (moves - lastDistance < -5.0F) {
                        MediaPreviewActivity.setScale(this.activity, MediaPreviewActivity.getScale(this.activity) * 0.94F);
                        if (MediaPreviewActivity.getScale(this.activity) < 1.0F) {
                            MediaPreviewActivity.setScale(this.activity, 1.0F);
                        }
                        lastDistance = moves;
                    }
                    
                    String logMsg = new StringBuilder("").append(MediaPreviewActivity.getScale(this.activity)).toString();
                    try {
                        int screenWidth = AppConfig2.screenWidth;
                        int screenHeight = AppConfig2.screenHeight;
                    } catch (Exception e) {
                    }
                    
                    Bitmap cached = (Bitmap)MediaPreviewActivity.getBitmapCache(this.activity).get(this.activity.currentMedia.path);
                    if (cached != null) {
                        Matrix matrix = new Matrix();
                        matrix.postScale(MediaPreviewActivity.getScale(this.activity), MediaPreviewActivity.getScale(this.activity));
                        Bitmap scaled = Bitmap.createBitmap(cached, 0, 0, cached.getWidth(), cached.getHeight(), matrix, true);
                        MediaPreviewActivity.getImageView(this.activity).setImageBitmap(scaled);
                    }
                }
                break;
            case 3:
            case 4:
            default:
                break;
            case 5:
                touchMode = 1;
                lastDistance = pointerDistance(event);
                float centerX = (event.getX(1) + event.getX(0)) / 2.0F;
                float centerY = (event.getY(1) + event.getY(0)) / 2.0F;
                PointF center = new PointF(centerX, centerY);
                break;
            case 6:
                touchMode = 2;
                break;
        }
        return true;
    }
}
