/*
 * Runnable that passes one answer string and the remaining time to the paper activity's saver, so
 * the save runs on whichever thread the runnable is posted to.
 */
package app.listener;

import com.example.stk.PaperActivity;

public class PaperSaveRunnable implements Runnable{

    public final PaperActivity activity;
    public final String answer;
    public final long remainTime;

    public PaperSaveRunnable(PaperActivity activity, String answer, long remainTime){
        this.activity = activity;
        this.answer = answer;
        this.remainTime = remainTime;
    }

    @Override
    public void run() {
        activity.saver.save(answer, remainTime);
    }
}
