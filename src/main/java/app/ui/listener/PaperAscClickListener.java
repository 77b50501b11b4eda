package app.ui.listener;

import com.example.stk.ErrorRedoNewActivity;

/** Sort order 1: the wrong questions grouped by chapter, in the question bank's order. */
public class PaperAscClickListener extends TimeDescClickListener {
    public PaperAscClickListener(ErrorRedoNewActivity activity) {
        super(activity, 1);
    }
}
