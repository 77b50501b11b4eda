/*
 * When a dialog on the paper screen is dismissed, it turns swiping back on for the paper's view
 * pager if it was off, and otherwise changes nothing.
 */
package app.listener;

import android.content.DialogInterface;

import com.example.stk.PaperActivity;

public class PaperDismissListener implements DialogInterface.OnDismissListener {

	public final PaperActivity activity;

	public PaperDismissListener(PaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (!activity.paperBody.viewPager.isSlideEnable()) {
			activity.paperBody.viewPager.setSlideEnable(true);
		}
	}
}
