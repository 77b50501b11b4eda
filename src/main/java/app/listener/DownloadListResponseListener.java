/*
 * Handles one page of the download list response for a single tab. It stops the pull-to-refresh
 * spinner, reads the list and the paging counts, passes the raw response with the query and
 * category to DisplayUtil.requestApi, updates the tab's record count and the adapter, and advances
 * the page. When the page counter reads 0 and nothing usable came back, it falls back to another
 * tab.
 */
package app.listener;

import app.common.helper.DisplayUtil;

import com.android.volley.Response;
import com.example.stk.DownloadActivity_V2;
import com.shengcai.yjjzs.R;

import app.common.util.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 下载列表
 */
public class DownloadListResponseListener implements Response.Listener {
    public final DownloadActivity_V2 activity;
    /**
     * query and category are only forwarded, with the response text, to requestApi.
     */
    public final String query;
    public final String category;
    public final int tabId;

    public DownloadListResponseListener(DownloadActivity_V2 activity, String query, String category, int tabId) {
        this.activity = activity;
        this.query = query;
        this.category = category;
        this.tabId = tabId;
    }

    @Override
    public void onResponse(Object response) {
        String responseText = (String) response;
        try {
            if (DownloadActivity_V2.getRefreshLayout(activity).isRefreshing()) {
                DownloadActivity_V2.getRefreshLayout(activity).setRefreshing(false);
            }
            JSONArray list = DisplayUtil.getArray(responseText, "list");
            // Data is applied when the list exists and either the page counter is not 0 or the
            // list has items; an empty list at page 0 is left to the fallback below.
            if (list != null && (DownloadActivity_V2.getPage(activity) != 0 || list.length() > 0)) {
                JSONObject params = DisplayUtil.getJsonObject(responseText);
                int pageCount = DisplayUtil.getInteger(params, "pageCount", 0);
                int recordCount = DisplayUtil.getInteger(params, "recordCount", 0);
                DisplayUtil.requestApi(activity.activity, ApiUrls.DOWNLOAD_LIST_URL, responseText, new Object[]{query, category});
                DownloadActivity_V2.updateTabCount(activity, tabId, recordCount);
                // Only a page count of 0 or 1 marks the data as the last page; pageCount 3 keeps
                // further loading open, and a negative count is not treated as last.
                boolean lastPage = pageCount >= 0 && pageCount <= 1;
                DownloadActivity_V2.getAdapter(activity).setData(list, lastPage);
                DownloadActivity_V2.updatePage(activity, list.length());
            }
            // If the page counter reads 0 and the list has items, this tab is shown and nothing
            // else runs.
            if (DownloadActivity_V2.getPage(activity) == 0 && list != null && list.length() > 0) {
                DownloadActivity_V2.setTab(activity, tabId);
                return;
            }
            // Otherwise a counter of 0 means the tab had nothing: gift falls back to video, video
            // to book (also calling updatePage with 0), and any other tab, book included, falls
            // back to gift.
            if (DownloadActivity_V2.getPage(activity) == 0) {
                if (tabId == R.id.ll_tab_gift) {
                    DownloadActivity_V2.selectTab(activity, R.id.ll_tab_video);
                } else if (tabId == R.id.ll_tab_video) {
                    DownloadActivity_V2.setTab(activity, R.id.ll_tab_book);
                    DownloadActivity_V2.updatePage(activity, 0);
                } else {
                    DownloadActivity_V2.selectTab(activity, R.id.ll_tab_gift);
                }
            }
        } catch (Exception e) {
            // Any parse or UI error is printed and the response is dropped.
            e.printStackTrace();
        }
    }
}
