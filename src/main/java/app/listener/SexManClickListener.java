/*
 * Stores code "1", which the profile screen shows as 男, then calls updateSex with true, as the
 * other sex choices do.
 */
package app.listener;

import android.view.View;

import com.example.stk.UpdatePropActivity;

/**
 * Picks sex "1" (man) and returns it.
 */
public class SexManClickListener implements View.OnClickListener {
    public final UpdatePropActivity activity;

    public SexManClickListener(UpdatePropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UpdatePropActivity.setSex(activity, "1");
        UpdatePropActivity.updateSex(activity, true);
    }
}
