/*
 * Runnable that puts loaded results into the book info list. With a non-empty list it hands the
 * list to the adapter, attaches the adapter, sets the title to normal weight and clears the scroll
 * listener. Null or empty results change nothing.
 */
package app.listener;

import android.view.View;

import com.example.stk.BookInfoBaseActivity;

public class UpdateAdapterTask implements Runnable {
    public final BookInfoBaseActivity activity;
    public UpdateAdapterTask(BookInfoBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.results != null && activity.results.size() > 0) {
            activity.adapter.items = activity.results;
            activity.recyclerView.setAdapter(activity.adapter);
            activity.titleView.getPaint().setFakeBoldText(false);
            BookInfoBaseActivity.setScrollListener(activity.recyclerView, null);
            // A selected type of -1 hides the bottom view; any other value refreshes the adapter
            // and shows it.
            if (BookInfoBaseActivity.selectedType == -1) activity.bottomView.setVisibility(View.GONE);
            else {
                activity.adapter.notifyDataSetChanged();
                activity.bottomView.setVisibility(View.VISIBLE);
            }
        }
    }
}
