/*
 * Close button handler that, on each click, finishes the activity returned by
 * IntensiveActivity.getHostActivity.
 */
package app.listener;

import android.view.View;

import com.example.stk.IntensiveActivity;

public class IntensiveCloseClick implements View.OnClickListener {

    public final IntensiveActivity activity;

    public IntensiveCloseClick(IntensiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        IntensiveActivity.getHostActivity(activity).finish();
    }
}
