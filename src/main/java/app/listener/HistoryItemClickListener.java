/*
 * Forwards a tap on a history row to the row's action view through performClick, so the whole row
 * behaves like that view's own click handler.
 */
package app.listener;

import android.view.View;

import com.example.stk.NewHistoryActivity;

public class HistoryItemClickListener implements View.OnClickListener {
    public final NewHistoryActivity.HistoryAdapter.HistoryViewHolder viewHolder;

    public HistoryItemClickListener(NewHistoryActivity.HistoryAdapter adapter, NewHistoryActivity.HistoryAdapter.HistoryViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        NewHistoryActivity.HistoryAdapter.HistoryViewHolder.getActionView(viewHolder).performClick();
    }
}
