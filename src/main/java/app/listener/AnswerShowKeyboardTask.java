/*
 * A Runnable that focuses the answer input of UpdateAnswerActivity and asks the input method
 * manager to show the soft keyboard for it.
 */
package app.listener;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.example.stk.UpdateAnswerActivity;

/**
 * Focuses the answer field and shows the keyboard.
 */
public class AnswerShowKeyboardTask implements Runnable {
    public final UpdateAnswerActivity activity;

    public AnswerShowKeyboardTask(UpdateAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Focus comes first, because showSoftInput acts on the view that has focus.
        UpdateAnswerActivity.getContentInput(activity).requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 asks for the keyboard without SHOW_IMPLICIT or SHOW_FORCED.
        imm.showSoftInput(UpdateAnswerActivity.getContentInput(activity), 0);
    }
}
