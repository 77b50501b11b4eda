/*
 * Fades the exam report's title bar in or out as the scroll offset crosses a 48dp threshold. It
 * starts one 200 ms alpha animation per change of direction, and ScrollAnimatorEndListener then
 * sets the status bar colour from the final alpha.
 */
package app.listener;

import app.common.helper.DisplayUtil;

import android.animation.ObjectAnimator;

import com.example.stk.ExamReportActivity;
import com.tools.custom_view.ObservableScrollView;

public class ExamReportScrollListener implements ObservableScrollView.ScrollListener {

	public final ExamReportActivity activity;
	public int lastDirection;

	public ExamReportScrollListener(ExamReportActivity activity) {
		this.activity = activity;
		lastDirection = 0;
	}

	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
		try {
			int direction = 0;
			// Direction 1 (fade in) needs the offset at or past the threshold, a downward scroll
			// and a bar not already opaque; -1 (fade out) is the mirror case; anything else
			// returns.
			if ((DisplayUtil.dp2px(ExamReportActivity.getActivity(activity), 48) <= y) && (y > oldy) && (ExamReportActivity.getTitleBar(activity).getAlpha() != 1)) {
				direction = 1;
			} else if ((DisplayUtil.dp2px(ExamReportActivity.getActivity(activity), 48) >= y) && (y < oldy) && (ExamReportActivity.getTitleBar(activity).getAlpha() != 0)) {
				direction = -1;
			} else if (direction == 0) {
				return;
			}

			// lastDirection stops a new animation on every scroll event, so a second fade-in can
			// only start after a fade-out has been triggered in between.
			if (lastDirection != direction) {

				lastDirection = direction;

				// Defaults to fading to 0 and is replaced by a fade to 1 for direction 1.
				ObjectAnimator oa = ObjectAnimator.ofFloat(ExamReportActivity.getTitleBar(activity), "alpha", ExamReportActivity.getTitleBar(activity).getAlpha(), 0F).setDuration(200);
				if (direction == 1) {
					oa = ObjectAnimator.ofFloat(ExamReportActivity.getTitleBar(activity), "alpha", ExamReportActivity.getTitleBar(activity).getAlpha(), 1F).setDuration(200);
				}
				oa.addListener(new ScrollAnimatorEndListener(this));
				oa.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
