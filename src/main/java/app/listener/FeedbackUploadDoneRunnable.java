/*
 * Posted at the end of a feedback picture upload; it dismisses the loading dialog held by the
 * upload's activity.
 */
package app.listener;

import com.example.stk.ProblemFeedBackActivity;

/** The upload has ended: the loading dialog closes. */
public class FeedbackUploadDoneRunnable implements Runnable {
    public final ProblemFeedBackUploadRunnable upload;

    public FeedbackUploadDoneRunnable(ProblemFeedBackUploadRunnable upload) {
        this.upload = upload;
    }

    @Override
    public void run() {
        ProblemFeedBackActivity.getLoadingDialog(upload.activity).dismiss();
    }
}
