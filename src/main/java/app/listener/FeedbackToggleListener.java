/*
 * Click handler that toggles the feedback view: VISIBLE becomes GONE, and any other state,
 * including INVISIBLE, becomes VISIBLE.
 */
package app.listener;

import android.view.View;

import com.example.stk.ProblemFeedBackActivity;

public class FeedbackToggleListener implements View.OnClickListener {
	public final ProblemFeedBackActivity activity;

	public FeedbackToggleListener(ProblemFeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		if (ProblemFeedBackActivity.getFeedbackView(activity).getVisibility() == View.VISIBLE)
			ProblemFeedBackActivity.getFeedbackView(activity).setVisibility(View.GONE);
		else
			ProblemFeedBackActivity.getFeedbackView(activity).setVisibility(View.VISIBLE);
	}
}
