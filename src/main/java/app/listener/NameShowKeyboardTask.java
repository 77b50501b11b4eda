/*
 * Moves focus to the name input and opens the soft keyboard for it.
 */
package app.listener;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.example.stk.UpdatePropActivity;

public class NameShowKeyboardTask implements Runnable {
    public final UpdatePropActivity activity;

    public NameShowKeyboardTask(UpdatePropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The field is made focusable, also in touch mode, before requestFocus, because
        // requestFocus does not focus a view that cannot take focus.
        UpdatePropActivity.getNameInput(activity).setFocusable(true);
        UpdatePropActivity.getNameInput(activity).setFocusableInTouchMode(true);
        UpdatePropActivity.getNameInput(activity).requestFocus();
        InputMethodManager imm = (InputMethodManager)UpdatePropActivity.getNameInput(activity).getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(UpdatePropActivity.getNameInput(activity), 0);
    }
}
