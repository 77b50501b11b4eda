/*
 * Timer task that, on each timer run, posts a new CountdownTick to the UI thread through
 * activity.activity.runOnUiThread, because the tick changes views.
 */
package app.listener;

import com.example.stk.BasePasswordActivity;

import java.util.TimerTask;

public class CountdownTimerTask extends TimerTask {

    public final BasePasswordActivity activity;

    public CountdownTimerTask(BasePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.activity.runOnUiThread(new CountdownTick(this));
    }
}
