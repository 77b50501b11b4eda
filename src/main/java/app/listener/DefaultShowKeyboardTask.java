package app.listener;

import com.example.stk.UpdatePropActivity;

/**
 * The fallback mode's field is the sign field: focused with the keyboard shown, as for the sign.
 */
public class DefaultShowKeyboardTask extends SignShowKeyboardTask {
    public DefaultShowKeyboardTask(UpdatePropActivity activity) {
        super(activity);
    }
}
