/*
 * Cancel button of the history dialog: a click only dismisses the activity's dialog and leaves the
 * list and the database untouched.
 */
package app.listener;

import android.view.View;

import com.example.stk.NewHistoryActivity;

public class NewHistoryDismissListener implements View.OnClickListener{

    public final HistoryHolder holder;

    public NewHistoryDismissListener(HistoryHolder holder){
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        NewHistoryActivity.getDialog(holder.adapter.activity).dismiss();
    }
}
