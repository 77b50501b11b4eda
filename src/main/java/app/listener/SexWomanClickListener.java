/*
 * Stores code "2", which the profile screen shows as 女, then calls updateSex with true, as the
 * other sex choices do.
 */
package app.listener;

import android.view.View;

import com.example.stk.UpdatePropActivity;

/**
 * Picks sex "2" (woman) and returns it.
 */
public class SexWomanClickListener implements View.OnClickListener {
    public final UpdatePropActivity activity;

    public SexWomanClickListener(UpdatePropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UpdatePropActivity.setSex(activity, "2");
        UpdatePropActivity.updateSex(activity, true);
    }
}
