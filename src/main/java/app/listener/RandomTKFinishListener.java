/*
 * Confirm/cancel callback for the random question screen. Confirming finishes the activity;
 * cancelling does nothing, so the screen stays open.
 */
package app.listener;

import app.tools.RandomTKCallback;

import com.example.stk.RandomTKActivity;

public class RandomTKFinishListener implements RandomTKCallback {
    public final RandomTKActivity activity;

    public RandomTKFinishListener(RandomTKActivity activity_) {
        this.activity = activity_;
    }

    @Override
    public void onConfirm() {
        this.activity.finish();
    }

    @Override
    public void onCancel() {
    }
}
