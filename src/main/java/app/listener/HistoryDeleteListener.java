/*
 * Delete action in the history dialog. It closes the dialog, removes the clicked record from the
 * holder's adapter and from each other history adapter that holds it, notifies the main adapter,
 * and shows the empty view when the list is empty. It then deletes the record by id in the user's
 * answer database and passes the id to a_2.a. All steps share one try, so a failure stops the rest
 * and is only printed.
 */
package app.listener;

import android.view.View;

import com.alipay.sdk.app.PayResultActivity;
import com.example.stk.NewHistoryActivity;

import app.common.util.PrefsUtil;
import app.paper.ui.AnswerDatabase;

public class HistoryDeleteListener implements View.OnClickListener{

    public final HistoryHolder holder;

    public HistoryDeleteListener(HistoryHolder holder){
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        try {
            NewHistoryActivity.getDialog(holder.adapter.activity).dismiss();
            String answerId = holder.item.id;
            holder.adapter.items.remove(holder.item);
            for (NewHistoryActivity.HistoryAdapter other : holder.adapter.activity.adapters) if (other.items.remove(holder.item)) other.notifyDataSetChanged();
            NewHistoryActivity.getAdapter(holder.adapter.activity).notifyItemRemoved(holder.position);
            // Example: with holder.adapter at 5 items after the removal and position 2, rows 2 to
            // 4 (3 rows) are rebound.
            NewHistoryActivity.getAdapter(holder.adapter.activity).notifyItemRangeChanged(holder.position, holder.adapter.getItemCount() - holder.position);
            if(holder.adapter.items.size() == 0){
                NewHistoryActivity.getEmptyView(holder.adapter.activity).setVisibility(View.VISIBLE);
            }
            AnswerDatabase db = AnswerDatabase.open(NewHistoryActivity.getActivity(holder.adapter.activity),
                    NewHistoryActivity.getUserId(holder.adapter.activity), PrefsUtil.getDbKey(NewHistoryActivity.getActivity(holder.adapter.activity)));
            db.deleteRecord(answerId);
            db.close();
            PayResultActivity.a_2.a(NewHistoryActivity.getActivity(holder.adapter.activity), NewHistoryActivity.getUserId(holder.adapter.activity), answerId);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
