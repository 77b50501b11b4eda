/*
 * Cancel button of the history delete dialog: it only closes the dialog, which it finds through
 * the adapter's activity, and deletes nothing.
 */
package app.listener;

import android.view.View;

import com.example.stk.NewHistoryActivity;

public class DeleteCancelListener implements View.OnClickListener {
    public final HistoryDeleteClickListener listener;

    public DeleteCancelListener(HistoryDeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        NewHistoryActivity.getDialog(listener.adapter.activity).dismiss();
    }
}
