/*
 * Click handler that closes the share sheet by triggering a click on its close view, so it reuses
 * that view's own listener.
 */
package app.listener;

import android.view.View;

import com.example.stk.BottomShareActivity;

public class ShareClickListener implements View.OnClickListener {

	public final BottomShareActivity activity;

	public ShareClickListener(BottomShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		BottomShareActivity.getCloseView(activity).performClick();
	}
}
