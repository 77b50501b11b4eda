/*
 * Stores code "0", which the profile screen shows as 未知 because it is neither 1 nor 2, then calls
 * updateSex with true.
 */
package app.listener;

import android.view.View;

import com.example.stk.UpdatePropActivity;

/**
 * Picks sex "0" (unknown) and returns it.
 */
public class SexUnknownClickListener implements View.OnClickListener {
    public final UpdatePropActivity activity;

    public SexUnknownClickListener(UpdatePropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UpdatePropActivity.setSex(activity, "0");
        UpdatePropActivity.updateSex(activity, true);
    }
}
