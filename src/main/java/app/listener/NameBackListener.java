/*
 * Back button of the nickname editor: finishing without setResult leaves the caller with
 * RESULT_CANCELED.
 */
package app.listener;

import android.view.View;

import com.example.stk.UpdatePropActivity;

/**
 * Closes the nickname editor without a result.
 */
public class NameBackListener implements View.OnClickListener {
    public final UpdatePropActivity activity;

    public NameBackListener(UpdatePropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
