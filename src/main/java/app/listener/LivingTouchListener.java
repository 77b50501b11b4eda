/*
 * Touch listener that copies the activity's current state into livingState.flag before each event.
 * It then passes the event to the gesture detector and returns whether the detector consumed it.
 */
package app.listener;

import android.view.MotionEvent;
import android.view.View;

import com.example.stk.LivingActivity;

public class LivingTouchListener implements View.OnTouchListener {

	public final LivingActivity activity;

	public LivingTouchListener(LivingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.livingState.flag = LivingActivity.getCurrentState(activity);

		return LivingActivity.getGestureDetector(activity).onTouchEvent(event);
	}
}
