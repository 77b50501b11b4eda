/*
 * Back button of AllTextActivity: a click finishes the activity, which returns to the screen
 * beneath it.
 */
package app.listener;

import android.view.View;

import com.example.stk.AllTextActivity;

public class AllTextBackListener implements View.OnClickListener {
    public final AllTextActivity activity;

    public AllTextBackListener(AllTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
