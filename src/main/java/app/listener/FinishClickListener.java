/*
 * Click handler that closes the settings activity it was built with by finishing it; it does
 * nothing else.
 */
package app.listener;

import android.view.View;

import com.example.stk.SettingActivity;

public class FinishClickListener implements View.OnClickListener {
    public final SettingActivity activity;
    public FinishClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
