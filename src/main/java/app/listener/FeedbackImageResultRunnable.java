/*
 * Runs on the UI thread after a feedback picture upload and adds the picture's URL to the grid
 * adapter's list.
 */
package app.listener;

import android.text.TextUtils;

import com.example.stk.ProblemFeedBackActivity;
import com.tools.bean.HeadBean;

import app.common.util.ToastUtil;

/** An uploaded picture joins the grid, before the add tile; an empty URL is a failed upload. */
public class FeedbackImageResultRunnable implements Runnable {
    public final ProblemFeedBackUploadRunnable upload;
    public final HeadBean headBean;

    public FeedbackImageResultRunnable(ProblemFeedBackUploadRunnable upload, HeadBean headBean) {
        this.upload = upload;
        this.headBean = headBean;
    }

    @Override
    public void run() {
        ProblemFeedBackActivity a = upload.activity;
        // isEmpty covers both a null and an empty URL; the grid is then left as it was.
        if (TextUtils.isEmpty(headBean.getImageUrl())) {
            ToastUtil.show(a, "图片上传失败，请重新上传");
            return;
        }
        ProblemFeedBackActivity.ImageAdapter.getImages(ProblemFeedBackActivity.getGridAdapter(a)).add(headBean.getImageUrl());
        // The column count is the number of images plus one, keeping a slot for the add tile: with
        // 2 pictures the grid gets 3 columns in one row.
        ProblemFeedBackActivity.getGridView(a).setNumColumns(ProblemFeedBackActivity.ImageAdapter.getImages(ProblemFeedBackActivity.getGridAdapter(a)).size() + 1);
        // The adapter is notified after both the list and the column count change, so the grid
        // redraws once.
        ProblemFeedBackActivity.getGridAdapter(a).notifyDataSetChanged();
    }
}
