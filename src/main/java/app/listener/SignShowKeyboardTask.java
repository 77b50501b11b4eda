/*
 * Makes the sign field focusable, also in touch mode, and gives it focus. Then it asks the input
 * method manager to show the soft keyboard for that field with no flags.
 */
package app.listener;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.example.stk.UpdatePropActivity;

/**
 * Focuses the text field and shows the keyboard.
 */
public class SignShowKeyboardTask implements Runnable {
    public final UpdatePropActivity activity;

    public SignShowKeyboardTask(UpdatePropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The two setters come first because requestFocus fails on a view that is not focusable.
        UpdatePropActivity.getSignInput(activity).setFocusable(true);
        UpdatePropActivity.getSignInput(activity).setFocusableInTouchMode(true);
        UpdatePropActivity.getSignInput(activity).requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(UpdatePropActivity.getSignInput(activity), 0);
    }
}
