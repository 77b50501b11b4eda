/*
 * Plus button that raises the RandomTKActivity seek bar by one step.
 */
package app.listener;

import android.view.View;

import com.example.stk.RandomTKActivity;

public class RandomProgressIncrease implements View.OnClickListener {

    public final RandomTKActivity activity;

    public RandomProgressIncrease(RandomTKActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int progress = RandomTKActivity.getSeekBar(activity).getProgress() + 1;
        // The bar stops at its max; for example, with max 50 and progress 50, the computed 51 is
        // rejected.
        if (progress > RandomTKActivity.getSeekBar(activity).getMax())
            return;
        RandomTKActivity.getSeekBar(activity).setProgress(progress);
    }
}
