/*
 * Shows one feedback entry as read-only text. The header gets a fixed title and a visible back
 * button handled by FeedbackCloseClick. The problem text and the reply text are both taken from
 * the ProblemFeedBean passed in the "bean" extra; nothing else is loaded.
 */
package com.example.stk;

import app.listener.FeedbackCloseClick;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.shengcai.yjjzs.R;
import com.tools.bean.ProblemFeedBean;

public class ProblemFeedBackDetail extends BasePermissionActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback_detail);
		View headerView = findViewById(R.id.top_view);

		TextView tv = (TextView) headerView.findViewById(R.id.top_title);
		tv.setText("\u60a8\u53cd\u9988\u7684\u95ee\u9898\u6709\u56de\u590d\u5566");
		// This looks up the back button from the whole layout, while the title is looked up inside
		// the header view.
		View back = findViewById(R.id.iv_top_left);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new FeedbackCloseClick(this));
		ProblemFeedBean problemFeedBean = (ProblemFeedBean)getIntent().getSerializableExtra("bean");
		TextView tv_problem = (TextView) findViewById(R.id.tv_problem);
		tv_problem.setText(problemFeedBean.getProblem());

		TextView tv_problem_feedback = (TextView) findViewById(R.id.tv_problem_feedback);
		tv_problem_feedback.setText(problemFeedBean.getFeedContent());
	}

}
