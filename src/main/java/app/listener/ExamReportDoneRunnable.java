/*
 * Runnable that completes an exam report load: it closes the activity's loading dialog if one is
 * showing, then shows the report.
 */
package app.listener;

import com.example.stk.ExamReportActivity;

public class ExamReportDoneRunnable implements Runnable {
    public final ExamReportActivity activity;

    public ExamReportDoneRunnable(ExamReportActivity activity_) {
        this.activity = activity_;
    }

    @Override
    public void run() {
        // The null and isShowing checks let this run when no dialog was created or the dialog has
        // already closed.
        if (ExamReportActivity.getLoadingDialog(this.activity) != null
                && ExamReportActivity.getLoadingDialog(this.activity).isShowing()) {
            ExamReportActivity.getLoadingDialog(this.activity).dismiss();
        }
        ExamReportActivity.showReport(this.activity);
    }
}
