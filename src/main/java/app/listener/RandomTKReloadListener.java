/*
 * Confirm/cancel callback for the random question screen. Confirming reloads the current page;
 * cancelling finishes the activity held in the screen's activity field.
 */
package app.listener;

import app.tools.RandomTKCallback;

import com.example.stk.RandomTKActivity;

public class RandomTKReloadListener implements RandomTKCallback {
    public final RandomTKActivity activity;

    public RandomTKReloadListener(RandomTKActivity activity_) {
        this.activity = activity_;
    }

    @Override
    public void onConfirm() {
        RandomTKActivity.reload(this.activity, RandomTKActivity.getCurrentPage(this.activity));
    }

    @Override
    public void onCancel() {
        this.activity.activity.finish();
    }
}
