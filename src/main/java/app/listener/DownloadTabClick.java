/*
 * Click handler for the download screen's tab bar, where each tab is identified by its view id.
 * The book, gift and video tabs become the current tab and load. The paper tab opens the order web
 * page and leaves the current tab unchanged. The list scrolls to the top for any tab that is not
 * already current.
 */
package app.listener;

import android.view.View;

import app.common.helper.DisplayUtil;
import app.common.util.ApiUrls;

import com.example.stk.DownloadActivity_V2;
import com.shengcai.yjjzs.R;

public class DownloadTabClick implements View.OnClickListener {

    public final DownloadActivity_V2 activity;

    public DownloadTabClick(DownloadActivity_V2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Clicking the tab that is already current does nothing, so there is no scroll and no
        // reload.
        if (view.getId() == DownloadActivity_V2.getCurrentTab(activity))
            return;
        // 切换到顶部
        DownloadActivity_V2.getRecyclerView(activity).scrollToPosition(0);
        switch (view.getId()) {
        case R.id.ll_tab_book: {
            DownloadActivity_V2.setCurrentTab(activity, view.getId());
            DownloadActivity_V2.loadTab(activity, DownloadActivity_V2.getCurrentTab(activity));
            break;
        }
        // This case never calls setCurrentTab, so a later pull-to-refresh reloads the tab that was
        // shown before.
        case R.id.ll_tab_paper:
            // 跳转到图书订单页面
            DisplayUtil.openWebPage(activity.activity, ApiUrls.baseUrl + "/buyer/orderForMobile.aspx", "图书订单");
            break;
        case R.id.ll_tab_gift: {
            DownloadActivity_V2.setCurrentTab(activity, view.getId());
            DownloadActivity_V2.loadTab(activity, DownloadActivity_V2.getCurrentTab(activity));
            break;
        }
        case R.id.ll_tab_video: {
            DownloadActivity_V2.setCurrentTab(activity, view.getId());
            DownloadActivity_V2.loadTab(activity, DownloadActivity_V2.getCurrentTab(activity));
            break;
        }

        default:
            break;
        }
    }

}
