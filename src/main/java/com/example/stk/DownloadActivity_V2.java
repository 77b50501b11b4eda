/*
 * Shows the user's purchased items in tabs, page by page, and turns a row tap into a download, an
 * open in the reader or a course screen. loadTab resets page to 0, and loadPage asks the server
 * for page + 1 of the tab's category. The answer goes to a DownloadListResponseListener, which is
 * given the activity, user id, category and tab. The adapter's last row asks for the next page
 * once per page. A book tap first checks the local file; if it is not whole, the tap asks for
 * download info. startDownload reads that info from downloadInfoMap, and BookDownloadCallback
 * checks the finished file's MD5 before opening it.
 */
package com.example.stk;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.shengcai.yjjzs.R;
import com.tools.pull_to_refresh.PullToRefreshView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.common.net.ApiRequest;
import app.common.util.ApiUrls;
import app.common.util.PrefsUtil;
import app.common.util.ToastUtil;
import app.core.adapter.CommonRecyclerAdapter;
import app.download.DownloadCallback;
import app.download.DownloadManager;
import app.listener.DownloadListResponseListener;
import app.listener.DownloadRefreshListener;
import app.listener.DownloadResponseListener;
import app.listener.DownloadTabClick;
import app.paper.model.DownloadInfo;
import app.util.FileVerifier;
import app.util.LoadingDialog;

/**
 * My books: the user's bought books, gifts and videos by tab (extra reflesh), page by page; a tap
 * downloads a book (its file checked against the server's MD5) or opens a downloaded one.
 */
public class DownloadActivity_V2 extends BasePermissionActivity {
    public PullToRefreshView refreshLayout;
    public RecyclerView recyclerView;
    public DownloadAdapter adapter;
    /** The pages of the current tab loaded so far. */
    public int page;
    /** The id of the current tab's view, 0 before the first list. */
    public int currentTab;
    public final Map<String, DownloadInfo> downloadInfoMap = new HashMap<>();
    public Dialog loadingDialog;
    /**
     * TABS and TAB_NAMES are parallel arrays: entry i of one matches entry i of the other, and
     * updateTabCount relies on that.
     */
    public static final int[] TABS = {R.id.ll_tab_book, R.id.ll_tab_gift, R.id.ll_tab_video, R.id.ll_tab_paper};
    public static final String[] TAB_NAMES = {"图书", "赠品", "视频", "订单"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_v2);
        setupTopBar(true, "我的已购", "", false);
        refreshLayout = (PullToRefreshView) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new DownloadRefreshListener(this));
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DownloadAdapter();
        recyclerView.setAdapter(adapter);
        for (int id : TABS) {
            findViewById(id).setOnClickListener(new DownloadTabClick(this));
        }
        // With the reflesh extra, the pull-to-refresh spinner shows while the first list loads. A
        // failed request in loadPage stops it.
        if (getIntent().getBooleanExtra("reflesh", false)) {
            refreshLayout.setRefreshing(true);
        }
        // loadTab does not set currentTab, so it stays 0 and no tab is marked at first. With 0,
        // loadPage still uses category 1, the book list.
        loadTab(this, R.id.ll_tab_book);
    }

    public static PullToRefreshView getRefreshLayout(DownloadActivity_V2 a) {
        return a.refreshLayout;
    }

    public static int getPage(DownloadActivity_V2 a) {
        return a.page;
    }

    /** One more page is loaded when it had items; 0 items leave the count. */
    public static void updatePage(DownloadActivity_V2 a, int n) {
        // page counts the loaded pages that had items, so an empty answer does not move the next
        // request on. For example, after pages 1 and 2, n = 0 keeps page at 2, and the next
        // request is again for page 3.
        if (n > 0) a.page++;
    }

    public static void updateTabCount(DownloadActivity_V2 a, int tabId, int count) {
        for (int i = 0; i < TABS.length; i++) {
            // The label is found by the "name" tag inside the tab's view. For example, the gift
            // tab with count 4 shows 赠品(4). An id not in TABS changes nothing.
            if (TABS[i] == tabId) ((TextView) a.findViewById(tabId).findViewWithTag("name")).setText(TAB_NAMES[i] + "(" + count + ")");
        }
    }

    public static DownloadAdapter getAdapter(DownloadActivity_V2 a) {
        return a.adapter;
    }

    /** Makes the tab current and marks it. */
    public static void setTab(DownloadActivity_V2 a, int tabId) {
        a.currentTab = tabId;
        // Marks only the given tab as selected and clears all the others.
        for (int id : TABS) a.findViewById(id).setSelected(id == tabId);
    }

    /**
     * Switching tabs both marks the tab and restarts its list from the first page.
     */
    public static void selectTab(DownloadActivity_V2 a, int tabId) {
        setTab(a, tabId);
        loadTab(a, tabId);
    }

    public static int getCurrentTab(DownloadActivity_V2 a) {
        return a.currentTab;
    }

    /**
     * Marks the tab without loading it, unlike selectTab.
     */
    public static void setCurrentTab(DownloadActivity_V2 a, int tabId) {
        setTab(a, tabId);
    }

    /** Loads the first page of the tab's list. */
    public static void loadTab(DownloadActivity_V2 a, int tabId) {
        // With page at 0, loadPage asks for page 1, and setData replaces the rows instead of
        // adding to them.
        a.page = 0;
        loadPage(a, tabId);
    }

    /** Asks for the page after those loaded: the user's items of the tab's category. */
    public static void loadPage(DownloadActivity_V2 a, int tabId) {
        // The gift tab maps to category 2 and the video tab to 3. Every other id, including the
        // book and order tabs and 0, maps to 1.
        String category = tabId == R.id.ll_tab_gift ? "2" : tabId == R.id.ll_tab_video ? "3" : "1";
        String userId = PrefsUtil.getUserId(a);
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("category", category);
        // The server's pages start at 1. With two pages loaded, page is 2 and this asks for page
        // 3.
        params.put("page", String.valueOf(a.page + 1));
        SCApplication.requestQueue.add(new ApiRequest(params, Request.Method.POST, ApiUrls.DOWNLOAD_LIST_URL,
                new DownloadListResponseListener(a, userId, category, tabId), e -> {
                    // A failed request stops the spinner and leaves page unchanged.
                    a.refreshLayout.setRefreshing(false);
                    ApiRequest.showNetworkError(a);
                }));
    }

    public static RecyclerView getRecyclerView(DownloadActivity_V2 a) {
        return a.recyclerView;
    }

    public static Map<String, DownloadInfo> getDownloadInfoMap(DownloadActivity_V2 a) {
        return a.downloadInfoMap;
    }

    public static Dialog getLoadingDialog(DownloadActivity_V2 a) {
        return a.loadingDialog;
    }

    /** The local file of a book of the list. */
    public static File getBookFile(DownloadActivity_V2 a, String id) {
        // Books are stored as <id>.epub in the download manager's directory. The same name is used
        // in the URL, the download call and the reader extras.
        return new File(DownloadManager.getDownloadDir(a), id + ".epub");
    }

    /** True when the book's file was fetched whole. */
    public static boolean isDownloaded(DownloadActivity_V2 a, String id) {
        // The download manager decides whether the file is whole, matched by the book URL and the
        // local path. bindItem calls this for every book row that has no stored state.
        return DownloadManager.getInstance(a).checkFile(a, ApiUrls.BOOK_FILE_URL + id + ".epub", getBookFile(a, id).getPath());
    }

    /** Fetches the book's file, whose download info is in the map. */
    public static void startDownload(DownloadActivity_V2 a, JSONObject item) {
        String id = item.optString("id");
        // The key is "3_" followed by the book id. The entry must already be in the map, because
        // its fileKey becomes the MD5 the callback checks against.
        DownloadInfo info = a.downloadInfoMap.get("3_" + id);
        // 下载中 overrides the row's computed state until the callback removes it, on finish or on
        // error.
        a.adapter.states.put(id, "下载中");
        a.adapter.notifyDataSetChanged();
        DownloadManager.getInstance(a).download(a, ApiUrls.BOOK_FILE_URL + id + ".epub", DownloadManager.getDownloadDir(a),
                id + ".epub", new BookDownloadCallback(a, id, info.fileKey), true);
    }

    /**
     * Opens a video course on its screen (its videos downloaded and played there), a downloaded
     * book in the reader; otherwise asks for the book's download info and then downloads it.
     */
    public static void openItem(DownloadActivity_V2 a, JSONObject item) {
        String id = item.optString("id");
        // Video rows never download here. They open QTBookActivity with a BookBean that holds only
        // the id and the name.
        if (a.currentTab == R.id.ll_tab_video) {
            com.tools.bean.BookBean course = new com.tools.bean.BookBean();
            course.id = id;
            course.name = item.optString("name");
            a.startActivity(new Intent(a, QTBookActivity.class).putExtra("bean", course));
            return;
        }
        // A book whose file is whole opens in the reader at once, with no server request.
        if (isDownloaded(a, id)) {
            a.startActivity(new Intent(a, EpubOpenActivity.class).putExtra("bookId", id).putExtra("bookDir", getBookFile(a, id).getPath()));
            return;
        }
        // Kept in the field so the error branch below and getLoadingDialog can reach it.
        a.loadingDialog = new LoadingDialog(a).showLoading(a, "正在获取下载信息...", true, null);
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", PrefsUtil.getUserId(a));
        params.put("bookId", id);
        SCApplication.requestQueue.add(new ApiRequest(params, Request.Method.POST, ApiUrls.DOWNLOAD_INFO_URL,
                new DownloadResponseListener(a, id, true, item), e -> {
                    a.loadingDialog.dismiss();
                    ApiRequest.showNetworkError(a);
                }));
    }

    /** The rows: a book's name and its state (下载, 下载中, 阅读). */
    public class DownloadAdapter extends CommonRecyclerAdapter {
        /**
         * Starts true, so no next page is requested before setData reports otherwise.
         */
        public boolean lastPage = true;
        /**
         * Row states by book id that override the computed state. In this code only 下载中 is ever
         * put here.
         */
        public final Map<String, String> states = new HashMap<>();

        public DownloadAdapter() {
            super(DownloadActivity_V2.this, new ArrayList());
        }

        /** The first page replaces the rows, a later one adds to them. */
        public void setData(JSONArray list, boolean lastPage) {
            // Reads the activity's page: while it is 0, right after loadTab, the rows are replaced
            // rather than extended.
            if (page == 0) items.clear();
            for (int i = 0; i < list.length(); i++) items.add(list.optJSONObject(i));
            this.lastPage = lastPage;
            notifyDataSetChanged();
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_download;
        }

        @Override
        public void initViews(ViewHolder holder, View itemView, int viewType) {
            holder.views.put("name", itemView.findViewById(R.id.tv_name));
            holder.views.put("state", itemView.findViewById(R.id.tv_state));
            // The holder is tagged on the row under the row's own id. Every row shares the
            // adapter's clickListener.
            itemView.setTag(itemView.getId(), holder);
            itemView.setOnClickListener(clickListener);
        }

        @Override
        public void bindItem(ViewHolder holder, Object item, int position) {
            String id = ((JSONObject) item).optString("id");
            ((TextView) holder.views.get("name")).setText(((JSONObject) item).optString("name"));
            // Video rows always show 观看. A book row shows its stored state if it has one,
            // otherwise 阅读 when its file is whole, otherwise 下载.
            String state = states.get(id);
            ((TextView) holder.views.get("state")).setText(currentTab == R.id.ll_tab_video ? "观看"
                    : state != null ? state : isDownloaded(DownloadActivity_V2.this, id) ? "阅读" : "下载");
            // the last row asks once for the next page
            if (position == items.size() - 1 && !lastPage) {
                // Set before loading, so later binds of the same row do not ask again. The next
                // setData sets it from the new answer.
                lastPage = true;
                loadPage(DownloadActivity_V2.this, currentTab);
            }
        }

        @Override
        public void onItemClick(View view, ViewHolder holder, Object data, int position) {
            openItem(DownloadActivity_V2.this, (JSONObject) data);
        }
    }

    /** A book's download: a whole file whose MD5 is the server's opens; a damaged one is deleted. */
    public static class BookDownloadCallback implements DownloadCallback {
        public final DownloadActivity_V2 activity;
        public final String id;
        public final String md5;

        public BookDownloadCallback(DownloadActivity_V2 activity, String id, String md5) {
            this.activity = activity;
            this.id = id;
            this.md5 = md5;
        }

        @Override
        public void onFinish() {
            // runOnUiThread runs the work on the main thread, where the adapter, the views and the
            // toasts must be used.
            activity.runOnUiThread(() -> {
                File file = getBookFile(activity, id);
                // The 下载中 state is dropped in every case, so the row falls back to 阅读 or 下载
                // according to the file check.
                activity.adapter.states.remove(id);
                activity.adapter.notifyDataSetChanged();
                if (FileVerifier.verify(file, md5)) {
                    activity.startActivity(new Intent(activity, EpubOpenActivity.class).putExtra("bookId", id).putExtra("bookDir", file.getPath()));
                } else {
                    // A failed check deletes both the file and the manager's record for its URL,
                    // so neither is left behind for the next tap.
                    file.delete();
                    DownloadManager.getInstance(activity).deleteRecord(ApiUrls.BOOK_FILE_URL + id + ".epub");
                    ToastUtil.show(activity, "文件校验失败，请重新下载");
                }
            });
        }

        @Override
        public void onError(Exception e) {
            activity.runOnUiThread(() -> {
                activity.adapter.states.remove(id);
                activity.adapter.notifyDataSetChanged();
                ToastUtil.show(activity, "下载失败，请稍后重试");
            });
        }

        /**
         * Progress is not shown; during the download the row only reads 下载中.
         */
        @Override
        public void onProgress(int progress) {
        }
    }
}
