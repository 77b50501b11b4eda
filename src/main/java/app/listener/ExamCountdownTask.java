/*
 * Exam countdown tick. It advances the elapsed time, shows the time left, turns the clock red near
 * the end, and reschedules itself every 1000 ms. Once time runs out it records the final time and
 * progress and submits: an unpaid paper or a lack of network gets a toast and a normal submit,
 * otherwise a forced submit. Progress is also saved on each whole minute.
 */
package app.listener;

import app.common.net.NetworkUtils;
import app.common.helper.DisplayUtil;
import app.common.util.PrefsUtil;
import app.common.util.ToastUtil;

import com.example.stk.PaperActivity;
import com.shengcai.yjjzs.R;

public class ExamCountdownTask implements Runnable {
    public final PaperActivity activity;
    public ExamCountdownTask(PaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            PaperActivity.tick(activity);
            // Time left is end time minus getElapsedSeconds; e.g. 3600 minus 3400 leaves 200
            // seconds.
            long secondsLeft = PaperActivity.getEndTime(activity) - PaperActivity.getElapsedSeconds(activity);
            // At exactly zero the clock still shows and one more tick is posted; expiry runs only
            // once the value turns negative.
            if (secondsLeft >= 0) {
                // Under 300 seconds the text and both clock icons switch to red resources; 299
                // left triggers this, 300 does not.
                if (secondsLeft < 300) {
                    activity.timeView.setTextColor(activity.getResources().getColor(R.color.text_select));
                    activity.clockIcon.setImageResource(R.drawable.ic_red_tk_clock);
                    activity.clockTimeIcon.setImageResource(R.drawable.ic_red_tk_clock_time);
                }
                activity.timeView.setText(DisplayUtil.formatTime((int) (secondsLeft * 1000)));
                activity.timeView.postDelayed(PaperActivity.getExamCountdownTask(activity), 1000);
            } else {
                PaperActivity.setFinalTime(activity, PaperActivity.getEndTime(activity));
                PrefsUtil.saveRecord(activity, activity.paperId, activity.questionId, activity.subjectId, PaperActivity.getElapsedSeconds(activity) + "");
                // Only a pay status of exactly "1" can reach the forced submit.
                if (!"1".equals(PaperActivity.getPayStatus(activity))) {
                    ToastUtil.showToast(activity, "考试时间已到，请先购买！");
                    activity.controller.submit();
                    return;
                }
                if (!NetworkUtils.isConnected(activity)) {
                    ToastUtil.showToast(activity, "考试时间已到，请联网后交卷！");
                    activity.controller.submit();
                    return;
                }
                activity.controller.forceSubmit();
            }
            if (PaperActivity.getElapsedSeconds(activity) % 60 == 0) {
                PrefsUtil.saveRecord(activity, activity.paperId, activity.questionId, activity.subjectId, PaperActivity.getElapsedSeconds(activity) + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
