package app.listener;

import com.example.stk.NewHistoryActivity;

/** The row under a dialog: its adapter and its view holder. */
public class DeleteDialogHolder {
    public final NewHistoryActivity.HistoryAdapter adapter;
    public final NewHistoryActivity.HistoryAdapter.ViewHolder viewHolder;

    public DeleteDialogHolder(NewHistoryActivity.HistoryAdapter adapter, NewHistoryActivity.HistoryAdapter.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }
}
