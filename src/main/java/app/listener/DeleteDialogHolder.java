package app.listener;

import com.example.stk.NewHistoryActivity;

/** The row under a dialog: its adapter and its view holder. */
public class DeleteDialogHolder {
    public final NewHistoryActivity.HistoryAdapter holder;
    public final NewHistoryActivity.HistoryAdapter.ViewHolder position;

    public DeleteDialogHolder(NewHistoryActivity.HistoryAdapter holder, NewHistoryActivity.HistoryAdapter.ViewHolder position) {
        this.holder = holder;
        this.position = position;
    }
}
