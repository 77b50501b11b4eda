/*
 * Click handler that hands the mode screen's bundle back to its caller with result code 36 and
 * then finishes. Before finishing it rewrites the saved position for the question and paper.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import app.common.util.PrefsUtil;

import com.example.stk.ChooseModeActivity;

public class FinishWithResultClickListener implements View.OnClickListener {
    public final ChooseModeActivity activity;
    public FinishWithResultClickListener(ChooseModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent();
        i.putExtra("bundle", ChooseModeActivity.getBundle(activity));
        ChooseModeActivity.getActivity(activity).setResult(36, i);
        String paperId = ChooseModeActivity.getBundle(activity).getString("paperID");
        String questionId = ChooseModeActivity.getBundle(activity).getString("questionID");
        // The position is read under the "remember" key and a negative value becomes 0, so -1 is
        // saved back as 0 and 5 is saved back as 5.
        int pos = PrefsUtil.getPosition(ChooseModeActivity.getActivity(activity), questionId, paperId, "remember");
        if (pos < 0) pos = 0;
        PrefsUtil.savePosition(ChooseModeActivity.getActivity(activity), ChooseModeActivity.getBundle(activity).getString("questionID"), ChooseModeActivity.getBundle(activity).getString("paperID"), pos, "remember");
        ChooseModeActivity.getActivity(activity).finish();
    }
}
