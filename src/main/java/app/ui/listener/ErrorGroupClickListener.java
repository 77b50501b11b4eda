package app.ui.listener;

import android.view.View;
import android.widget.ExpandableListView;

import com.example.stk.ErrorRedoNewActivity;

/** Keeps each chapter open: a tap on its title is taken and does nothing else. */
public class ErrorGroupClickListener implements ExpandableListView.OnGroupClickListener {
    public final ErrorRedoNewActivity activity;

    public ErrorGroupClickListener(ErrorRedoNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
