/*
 * Back button of the answer editor: unlike AnswerSubmitListener, it finishes without calling
 * setResult here, so nothing typed is passed back.
 */
package app.listener;

import android.view.View;

import com.example.stk.UpdateAnswerActivity;

/**
 * Closes the answer editor without a result.
 */
public class AnswerBackListener implements View.OnClickListener {
    public final UpdateAnswerActivity activity;

    public AnswerBackListener(UpdateAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
