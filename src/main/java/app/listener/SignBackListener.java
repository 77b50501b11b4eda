/*
 * The back button of the sign editor finishes UpdatePropActivity without setting a result, so
 * nothing typed is sent back.
 */
package app.listener;

import android.view.View;

import com.example.stk.UpdatePropActivity;

/**
 * Closes the sign editor without a result.
 */
public class SignBackListener implements View.OnClickListener {
    public final UpdatePropActivity activity;

    public SignBackListener(UpdatePropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
