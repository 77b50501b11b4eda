/*
 * Sends the image picked on the feedback screen. It decodes a bitmap from the activity's image
 * Uri, compresses it to JPEG, and passes the bytes to PayResultActivity.a_2.a. A reply that parses
 * into a HeadBean is handed to the UI thread. The done runnable is posted to the UI thread on both
 * the unreadable-image path and the normal path, and all screen updates go through runOnUiThread.
 */
package app.listener;

import app.common.net.ResponseParser;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alipay.sdk.app.PayResultActivity;
import com.example.stk.ProblemFeedBackActivity;
import com.tools.bean.HeadBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 上传问题反馈的图片
 */
public class ProblemFeedBackUploadRunnable implements Runnable {
    public final ProblemFeedBackActivity activity;

    public ProblemFeedBackUploadRunnable(ProblemFeedBackActivity problemFeedBackActivity) {
        this.activity = problemFeedBackActivity;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        // try-with-resources closes the stream after decoding. A failure to open the stream is an
        // IOException and is only logged.
        try (InputStream in = ProblemFeedBackActivity.getActivity(this.activity)
                .getContentResolver().openInputStream(ProblemFeedBackActivity.getImageUri(this.activity))) {
            // If the image cannot be decoded, or its stream cannot be opened, bitmap stays
            // null.
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 图片无法读取时不上传
        if (bitmap == null) {
            ProblemFeedBackActivity.getActivity(this.activity).runOnUiThread(new FeedbackUploadDoneRunnable(this));
            return;
        }
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // JPEG quality 60 on the 0 to 100 scale. The whole compressed image is held in memory as
        // one byte array.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream);
        final byte[] imageBytes = byteArrayOutputStream.toByteArray();
        final String uploadResult = PayResultActivity.a_2.a(ProblemFeedBackActivity.getActivity(this.activity), imageBytes);
        // A null reply, or one that does not parse, posts no result; only the done runnable
        // follows.
        if (uploadResult != null) {
            HeadBean headBean = ResponseParser.parseHeadBean(uploadResult);
            if (headBean != null) {
                // Both runnables are queued through runOnUiThread in this order, so the result
                // handler runs before the done handler.
                ProblemFeedBackActivity.getActivity(this.activity).runOnUiThread(new FeedbackImageResultRunnable(this, headBean));
            }
        }
        ProblemFeedBackActivity.getActivity(this.activity).runOnUiThread(new FeedbackUploadDoneRunnable(this));
    }
}
