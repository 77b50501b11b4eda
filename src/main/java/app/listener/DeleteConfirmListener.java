package app.listener;

import android.view.View;

/** Confirmed: the exam row goes as a practice row does (HistoryDeleteListener). */
public class DeleteConfirmListener implements View.OnClickListener {
    public final HistoryDeleteClickListener listener;

    public DeleteConfirmListener(HistoryDeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        new HistoryDeleteListener(new HistoryHolder(listener.adapter, listener.item, listener.position)).onClick(v);
    }
}
