/*
 * Submit button of the answer editor: it puts the typed text, the answer's id and its index into a
 * result intent, sets RESULT_OK and finishes.
 */
package app.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.example.stk.UpdateAnswerActivity;

/**
 * Returns the answer ("content") with its "id" and "index".
 */
public class AnswerSubmitListener implements View.OnClickListener {
    public final UpdateAnswerActivity activity;

    public AnswerSubmitListener(UpdateAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The id and index are read from the activity and returned with the text, so the receiver
        // can match the content to its entry.
        Intent result = new Intent().putExtra("content", UpdateAnswerActivity.getContentInput(activity).getText().toString())
                .putExtra("id", UpdateAnswerActivity.getAnswerId(activity)).putExtra("index", UpdateAnswerActivity.getIndex(activity));
        // setResult must come before finish, or the result would not reach the starting activity.
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}
