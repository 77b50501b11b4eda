/*
 * Count-up timer tick for a paper. It advances the elapsed time, shows it as a clock, and re-posts
 * the activity's stored countdown task to run 1000 ms later. Progress is saved once per whole
 * minute; any exception is printed and ends the chain of ticks.
 */
package app.listener;

import app.common.helper.DisplayUtil;
import app.common.util.PrefsUtil;

import com.example.stk.PaperActivity;

public class CountdownTask implements Runnable {
    public final PaperActivity activity;
    public CountdownTask(PaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            PaperActivity.tick(activity);
            // The formatter is given the count times 1000, e.g. 90 seconds is passed as 90000.
            activity.timeView.setText(DisplayUtil.formatTime((int) (PaperActivity.getElapsedSeconds(activity) * 1000)));
            activity.timeView.postDelayed(PaperActivity.getCountdownTask(activity), 1000);
            // A save happens only when the count is a multiple of 60, e.g. at 60, 120 and 180 but
            // not at 61.
            if (PaperActivity.getElapsedSeconds(activity) % 60 == 0) {
                PrefsUtil.saveRecord(activity, activity.paperId, activity.questionId, activity.subjectId, PaperActivity.getElapsedSeconds(activity) + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
