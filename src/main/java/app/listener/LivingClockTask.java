/*
 * Timer task that, on each run, sends a message whose what is 101 to the living activity's
 * handler, so each tick is handled on that handler's thread.
 */
package app.listener;

import android.os.Message;

import com.example.stk.LivingActivity;

import java.util.TimerTask;

public class LivingClockTask extends TimerTask {
	public final LivingActivity activity;

	public LivingClockTask(LivingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Message message = LivingActivity.getHandler(activity).obtainMessage();
		message.what = 101;
		LivingActivity.getHandler(activity).sendMessage(message); // 发送消息
	}
}
