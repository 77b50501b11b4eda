/*
 * Settings row listener that starts the page setup screen without waiting for a result.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import com.example.stk.SetPageActivity;
import com.example.stk.SettingActivity;

/** The "页面颜色" row: opens SetPageActivity. */
public class PageColorClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public PageColorClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The intent is built from the activity that getActivity returns, and no extras are passed
        // to the page setup screen.
        SettingActivity.getActivity(activity).startActivity(new Intent(SettingActivity.getActivity(activity), SetPageActivity.class));
    }
}
