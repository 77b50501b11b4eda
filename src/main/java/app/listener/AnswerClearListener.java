/*
 * Clear button of UpdateAnswerActivity: a click sets the answer input's text to an empty string.
 */
package app.listener;

import android.view.View;

import com.example.stk.UpdateAnswerActivity;

/**
 * Empties the answer.
 */
public class AnswerClearListener implements View.OnClickListener {
    public final UpdateAnswerActivity activity;

    public AnswerClearListener(UpdateAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // setText fires any TextWatcher on the field, so a counter watcher would refresh to zero.
        UpdateAnswerActivity.getContentInput(activity).setText("");
    }
}
