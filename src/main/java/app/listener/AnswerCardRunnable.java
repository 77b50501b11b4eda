/*
 * Refreshes an answer card when run, by passing the stored activity to
 * PaperAnswerCardActivity.updateAnswerCard, which does the actual work.
 */
package app.listener;

import com.example.stk.PaperAnswerCardActivity;

public class AnswerCardRunnable implements Runnable {
    public final PaperAnswerCardActivity activity;

    public AnswerCardRunnable(PaperAnswerCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PaperAnswerCardActivity.updateAnswerCard(activity);
    }
}
