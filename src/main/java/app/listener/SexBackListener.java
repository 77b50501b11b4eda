/*
 * The back button of the sex picker finishes UpdatePropActivity without setting any result here.
 */
package app.listener;

import android.view.View;

import com.example.stk.UpdatePropActivity;

/**
 * Closes the sex choice without a result.
 */
public class SexBackListener implements View.OnClickListener {
    public final UpdatePropActivity activity;

    public SexBackListener(UpdatePropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
