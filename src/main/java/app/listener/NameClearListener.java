/*
 * Empties the name input of UpdatePropActivity by setting its text to an empty string.
 */
package app.listener;

import android.view.View;

import com.example.stk.UpdatePropActivity;

public class NameClearListener implements View.OnClickListener {
    public final UpdatePropActivity activity;

    public NameClearListener(UpdatePropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UpdatePropActivity.getNameInput(activity).setText("");
    }
}
