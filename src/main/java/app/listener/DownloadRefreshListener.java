/*
 * Pull-to-refresh handler for the download screen that reloads the current tab.
 */
package app.listener;

import com.example.stk.DownloadActivity_V2;
import com.shengcai.yjjzs.R;
import com.tools.pull_to_refresh.PullToRefreshView;

public class DownloadRefreshListener implements PullToRefreshView.OnRefreshListener {

    public final DownloadActivity_V2 activity;

    public DownloadRefreshListener(DownloadActivity_V2 activity){
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // A stored current tab of 0 is reloaded as the book tab; any other value is a view id and
        // is reloaded as is.
        int id = DownloadActivity_V2.getCurrentTab(activity) == 0 ? R.id.ll_tab_book : DownloadActivity_V2.getCurrentTab(activity);
        DownloadActivity_V2.loadTab(activity, id);
    }
}
