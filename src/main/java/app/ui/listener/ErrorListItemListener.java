/*
 * Builds the paper screen's bundle from the tapped wrong question and the list screen's own
 * extras, then starts that screen for a result.
 */
package app.ui.listener;

import android.content.Intent;
import android.os.Bundle;

import com.example.stk.ErrorRedoNewActivity;
import com.example.stk.PaperActivity;

import app.exam.bean.Question;
import app.exam.core.ErrorListAdapter;

/** A wrong question tapped in the list: redone on the paper screen (request 51), with the bank's purchase and free count. */
public class ErrorListItemListener implements ErrorListAdapter.OnItemClickListener {
    public final ErrorRedoNewActivity activity;

    public ErrorListItemListener(ErrorRedoNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(Question question) {
        Bundle bundle = new Bundle();
        bundle.putString("paperID", question.paperId);
        // questionID is the list screen's own id, while the tapped question's id goes in
        // redoQuestionID.
        bundle.putString("questionID", ErrorRedoNewActivity.getQuestionId(activity));
        bundle.putString("redoQuestionID", question.id);
        // tkBuy and freeCount are copied from the activity's extras; a missing freeCount reads as
        // 0.
        bundle.putString("tkBuy", ErrorRedoNewActivity.getExtras(activity).getString("tkBuy"));
        bundle.putInt("freeCount", ErrorRedoNewActivity.getExtras(activity).getInt("freeCount"));
        activity.startActivityForResult(new Intent(activity, PaperActivity.class).putExtra("bundle", bundle), 51);
    }
}
