/*
 * Selects the first of three history tabs: it records index 0, recolours the tab texts, shows only
 * the first list and toggles the empty view by the item count of the holder's adapter.
 */
package app.listener;

import android.view.View;

import com.example.stk.NewHistoryActivity;

public class HistoryFirstTabClick implements View.OnClickListener {

    public final NewHistoryActivity activity;

    public HistoryFirstTabClick(NewHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Clicking the tab that is already active does nothing.
        if (NewHistoryActivity.getTabIndex(activity) == 0)
            return;
        NewHistoryActivity.setTabIndex(activity, 0);
        // The selected tab's text gets 0xFFFF3E3E and the other two get 0xFF999999.
        NewHistoryActivity.getTab1Text(activity).setTextColor(0xFFFF3E3E);
        NewHistoryActivity.getTab2Text(activity).setTextColor(0xFF999999);
        NewHistoryActivity.getTab3Text(activity).setTextColor(0xFF999999);
        NewHistoryActivity.getList1(activity).setVisibility(View.VISIBLE);
        NewHistoryActivity.getList2(activity).setVisibility(View.GONE);
        NewHistoryActivity.getList3(activity).setVisibility(View.GONE);
        // An adapter with zero items shows the empty view in place of the list.
        if (NewHistoryActivity.getAdapterHolder(activity).adapter.getItemCount() <= 0)
            NewHistoryActivity.getEmptyView(activity).setVisibility(View.VISIBLE);
        else
            NewHistoryActivity.getEmptyView(activity).setVisibility(View.GONE);
    }
}
