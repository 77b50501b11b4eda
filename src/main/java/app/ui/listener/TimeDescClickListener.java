/*
 * Applies its sort order to the activity, then toggles the selection of the two sort buttons and
 * shows either the flat list or the chapter list.
 */
package app.ui.listener;

import android.view.View;

import com.example.stk.ErrorRedoNewActivity;

/** Sort order 0: the wrong questions in one list, newest first. */
public class TimeDescClickListener implements View.OnClickListener {
    public final ErrorRedoNewActivity activity;
    public final int sortOrder;

    public TimeDescClickListener(ErrorRedoNewActivity activity) {
        this(activity, 0);
    }

    /**
     * Package-private so that a subclass such as PaperAscClickListener can pass another order.
     */
    TimeDescClickListener(ErrorRedoNewActivity activity, int sortOrder) {
        this.activity = activity;
        this.sortOrder = sortOrder;
    }

    @Override
    public void onClick(View v) {
        // The order returned by setSortOrder, not this field, decides the view: any value other
        // than 0 selects the chapter view.
        boolean byTime = ErrorRedoNewActivity.setSortOrder(activity, sortOrder) == 0;
        ErrorRedoNewActivity.getTvTimeDesc(activity).setSelected(byTime);
        ErrorRedoNewActivity.getIvTimeDesc(activity).setSelected(byTime);
        ErrorRedoNewActivity.getTvPaperAsc(activity).setSelected(!byTime);
        ErrorRedoNewActivity.getIvPaperAsc(activity).setSelected(!byTime);
        ErrorRedoNewActivity.getLvList(activity).setVisibility(byTime ? View.VISIBLE : View.GONE);
        ErrorRedoNewActivity.getExListView(activity).setVisibility(byTime ? View.GONE : View.VISIBLE);
    }
}
