package app.ui.listener;

import com.example.stk.ErrorRedoNewActivity;

import app.exam.core.ErrorGroupAdapter;

/** A wrong question tapped in its chapter: redone on the paper screen, as from the list. */
public class ErrorGroupItemListener extends ErrorListItemListener implements ErrorGroupAdapter.OnItemClickListener {
    public ErrorGroupItemListener(ErrorRedoNewActivity activity) {
        super(activity);
    }
}
