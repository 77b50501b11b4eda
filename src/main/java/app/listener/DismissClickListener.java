package app.listener;

import android.view.View;

import com.example.stk.NewHistoryActivity;

public class DismissClickListener implements View.OnClickListener {
    public final DeleteDialogHolder holder;
    public DismissClickListener(DeleteDialogHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Closes the dialog first, then clicks the stored item view so its own click handling
        // runs.
        NewHistoryActivity.getDialog(holder.adapter.activity).dismiss();
        NewHistoryActivity.HistoryAdapter.ViewHolder.getItemView(holder.viewHolder).performClick();
    }
}
