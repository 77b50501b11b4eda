/*
 * Text watcher for the answer field that acts only after each change: it shows the length as
 * "n/2000" and colours the clear button.
 */
package app.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.example.stk.UpdateAnswerActivity;

/**
 * Counts the answer's characters; the clear button is red while there is text.
 */
public class AnswerCountWatcher implements TextWatcher {
    public final UpdateAnswerActivity activity;

    public AnswerCountWatcher(UpdateAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: 15 characters show "15/2000"; the 2000 is only part of the displayed text.
        UpdateAnswerActivity.getCountView(activity).setText(s.length() + "/2000");
        // ARGB colours: 0xFFDB3434 while the length is above 0, 0xFF999999 when the field is
        // empty, for example after the clear button empties it.
        UpdateAnswerActivity.getClearView(activity).setTextColor(s.length() > 0 ? 0xFFDB3434 : 0xFF999999);
    }
}
