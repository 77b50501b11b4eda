/*
 * One UI-thread step of the code-button countdown in BasePasswordActivity, posted on each timer
 * run by CountdownTimerTask. While the count is above zero, it shows the remaining seconds on the
 * button and decrements the count. At zero, it makes the button and hint clickable again, shows
 * the hint, restores the button background and text, and stops the task and timer.
 */
package app.listener;

import android.text.Html;
import android.view.View;

import com.example.stk.BasePasswordActivity;
import com.shengcai.yjjzs.R;

public class CountdownTick implements Runnable {

    public final CountdownTimerTask task;

    public CountdownTick(CountdownTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            // Example: starting at 3, the ticks show 3, 2 and 1 while the count drops to 0, and
            // the fourth tick takes the else branch.
            if (BasePasswordActivity.getCountdown(task.activity) > 0) {
                BasePasswordActivity.getCodeButton(task.activity).setText(Html.fromHtml(String.valueOf(BasePasswordActivity.getCountdown(task.activity)) + "s后<br />重新获取"));
                BasePasswordActivity.decrementCountdown(task.activity);
            } else {
                BasePasswordActivity.getCodeButton(task.activity).setClickable(true);
                BasePasswordActivity.getCodeHint(task.activity).setClickable(true);
                if (BasePasswordActivity.getCodeHint(task.activity).getVisibility() != View.VISIBLE)
                    BasePasswordActivity.getCodeHint(task.activity).setVisibility(View.VISIBLE);
                BasePasswordActivity.getCodeButton(task.activity).setBackgroundResource(R.drawable.semi_round_bg_red_light);
                BasePasswordActivity.getCodeButton(task.activity).setText("重新获取");
                // The task is cancelled first, then the timer is purged and cancelled, so no
                // further ticks are posted.
                BasePasswordActivity.getCountdownTask(task.activity).cancel();
                BasePasswordActivity.getCountdownTimer(task.activity).purge();
                BasePasswordActivity.getCountdownTimer(task.activity).cancel();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
