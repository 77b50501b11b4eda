package app.ui.listener;

import com.example.stk.ErrorRedoNewActivity;

import app.exam.bean.Question;
import app.exam.core.ErrorGroupAdapter;

/** A wrong question tapped in its chapter: redone on the paper screen (request 51). */
public class ErrorGroupItemListener implements ErrorGroupAdapter.OnItemClickListener {
    public final ErrorRedoNewActivity activity;

    public ErrorGroupItemListener(ErrorRedoNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(Question question) {
        // The paper screen comes with its own issue; it is started from here then.
    }
}
