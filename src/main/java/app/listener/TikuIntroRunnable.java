/*
 * Loads the detail activity's introduction URL into its intro web view, reaching the activity
 * through the load task.
 */
package app.listener;

import com.example.stk.TKDetailActivity;

/** Shows the bank's introduction page. */
public class TikuIntroRunnable implements Runnable {
    public final TikuDetailLoadTask task;

    public TikuIntroRunnable(TikuDetailLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.introView.loadUrl(TKDetailActivity.getIntroUrl(task.activity));
    }
}
