/*
 * Runs when the title-bar alpha animation ends: a fully transparent bar gets a black status bar,
 * and any other alpha gets a white one. Because the alpha is read at end time, a cancelled
 * animation uses whatever alpha it had reached.
 */
package app.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;

import com.example.stk.ExamReportActivity;
import com.tools.util.ToolsUtil;

public class ScrollAnimatorEndListener extends AnimatorListenerAdapter {
	public final ExamReportScrollListener owner;

	public ScrollAnimatorEndListener(ExamReportScrollListener owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		if (ExamReportActivity.getTitleBar(owner.activity).getAlpha() == 0) {
			ToolsUtil.setStatusBarColor(ExamReportActivity.getActivity(owner.activity), Color.BLACK);
		} else {
			ToolsUtil.setStatusBarColor(ExamReportActivity.getActivity(owner.activity), Color.WHITE);
		}
	}
}
