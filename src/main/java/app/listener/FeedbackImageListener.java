/*
 * Volley success callback that shows a loaded image in a feedback image row. The response is cast
 * to Bitmap and set on the holder's imageView only when it is not null. A null response leaves the
 * view unchanged.
 */
package app.listener;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.example.stk.ProblemFeedBackActivity;

public class FeedbackImageListener implements Response.Listener {
    public final String[] urls;
    public final ProblemFeedBackActivity.ImageAdapter.ImageViewHolder holder;

    public FeedbackImageListener(ProblemFeedBackActivity.ImageAdapter adapter, String[] urls, ProblemFeedBackActivity.ImageAdapter.ImageViewHolder holder) {
        this.urls = urls;
        this.holder = holder;
    }

    @Override
    public void onResponse(Object response) {
        Bitmap bitmap = (Bitmap)response;
        if (bitmap != null) {
            this.holder.imageView.setImageBitmap(bitmap);
        }
    }
}
