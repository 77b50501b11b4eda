package app.ui.listener;

import com.example.stk.ErrorRedoNewActivity;

import app.exam.bean.Question;
import app.exam.core.ErrorListAdapter;

/** A wrong question tapped in the list: redone on the paper screen (request 51). */
public class ErrorListItemListener implements ErrorListAdapter.OnItemClickListener {
    public final ErrorRedoNewActivity activity;

    public ErrorListItemListener(ErrorRedoNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(Question question) {
        // The paper screen comes with its own issue; it is started from here then.
    }
}
