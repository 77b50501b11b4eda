/*
 * Minus button that lowers the RandomTKActivity seek bar by one step.
 */
package app.listener;

import android.view.View;

import com.example.stk.RandomTKActivity;

public class RandomProgressDecrease implements View.OnClickListener {

    public final RandomTKActivity activity;

    public RandomProgressDecrease(RandomTKActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int progress = RandomTKActivity.getSeekBar(activity).getProgress() - 1;
        // Progress never goes below 1: from 1, the computed 0 is rejected and the bar stays where
        // it is.
        if (progress < 1)
            return;
        RandomTKActivity.getSeekBar(activity).setProgress(progress);
    }
}
