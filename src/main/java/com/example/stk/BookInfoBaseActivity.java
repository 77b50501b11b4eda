/*
 * Builds a book's page screen from the bookId extra. It has a WebView for the book's page or
 * catalog, tabs that switch between them or load the FAQ, a collect row, a download and read
 * counter line, and a comment list. loadPage fetches three things: the page through showPage, the
 * counters through a background DownloadCountTask that reports to showCounts, and the comments
 * through a POST answered by BookInfoResponseListener. onRestart posts a refresh onto the WebView,
 * and subclasses override refresh to reload more. The static getters give the app.listener classes
 * access to the fields.
 */
package com.example.stk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.shengcai.yjjzs.R;
import com.tools.bean.FriendSpeakBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.helper.DisplayUtil;
import app.common.net.ApiRequest;
import app.common.util.ApiUrls;
import app.core.adapter.CommonRecyclerAdapter;
import app.listener.BookInfoCatalogClient;
import app.listener.BookInfoErrorListener;
import app.listener.BookCommentErrorListener;
import app.listener.BookInfoHolder;
import app.listener.BookInfoRefreshRunnable;
import app.listener.CollectSuccessListener;
import app.listener.BookInfoResponseListener;
import app.listener.BookInfoWebClient;
import app.listener.DownloadCountTask;
import app.listener.PrintTemplateRunnable;

/**
 * A book's detail page: its web page, its download and read counters and a preview of its
 * comments (the first two). BookInfoActivity adds the book's own info.
 */
public class BookInfoBaseActivity extends BasePermissionActivity {
    public WebView webView;
    public View emptyView;
    /** "1" a book, "3" a question bank. */
    public String type = "1";
    public String bookId;
    public List<FriendSpeakBean> previewList = new ArrayList<>();
    /**
     * A single adapter serves the comment preview for the screen's whole life; attachTo sets it on
     * a list only if the list does not already hold it.
     */
    public SpeakAdapter speakAdapter = new SpeakAdapter();
    public ListView commentList;
    public TextView countText;
    public TextView commentCountText;
    /** The collect row; a tap collects the book for the user. */
    public View contentView;
    public View contentLayout;
    public int[] screenSize;
    /**
     * Built once as a field, so the collect row always gets this same listener.
     */
    public View.OnClickListener collectListener = v -> collect();
    /** The video preview's progress (BookInfoActivity's). */
    public View progressView;
    public ArrayList results;
    public CommonRecyclerAdapter adapter;
    public RecyclerView recyclerView;
    /** The top bar's title and its bottom line. */
    public TextView titleView;
    public View bottomView;
    public static int selectedType;

    /** The comments' rows: the reader's name and the comment. */
    public class SpeakAdapter extends BaseAdapter {
        public List<FriendSpeakBean> data = new ArrayList<>();

        /**
         * Only swaps the list reference, without copying or notifying; the caller has to call
         * notifyDataSetChanged for the rows to redraw.
         */
        public void setData(List<FriendSpeakBean> data) {
            this.data = data;
        }

        public void attachTo(ListView listView) {
            // Setting the same adapter again is skipped, because setAdapter rebuilds the list.
            if (listView.getAdapter() != this) listView.setAdapter(this);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled TextView is reused when given. Each row is plain text: the name and the
            // comment joined by a full-width colon.
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            view.setText(data.get(position).userName + "：" + data.get(position).content);
            return view;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_info);
        // Read before any request, since the collect, comment, counter and FAQ requests all use
        // this id.
        bookId = getIntent().getStringExtra("bookId");
        webView = findViewById(R.id.wv_book_info);
        emptyView = findViewById(R.id.tv_comment_empty);
        commentList = findViewById(R.id.lv_comment);
        countText = findViewById(R.id.tv_book_counts);
        commentCountText = findViewById(R.id.tv_comment_count);
        // The intro tab shows the book's page; the catalog tab shows the catalog with its own
        // client.
        findViewById(R.id.tv_tab_intro).setOnClickListener(v -> showPage(false));
        findViewById(R.id.tv_tab_catalog).setOnClickListener(v -> showPage(true));
        // The FAQ tab fetches the FAQ each time it is tapped.
        findViewById(R.id.tv_tab_faq).setOnClickListener(v -> loadFaq());
        contentLayout = findViewById(R.id.ll_faq);
        // Kept as {width, height} in pixels, read once at creation.
        screenSize = new int[]{getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels};
        contentView = findViewById(R.id.ll_collect);
        // The collect row takes the field listener, which calls collect with the current bookId.
        contentView.setOnClickListener(collectListener);
    }

    @Override
    public void onTopBarSetup() {
        // setupTopBar calls this just after filling the bar and before onTopBarReady. A subclass
        // that calls setupTopBar therefore has titleView and bottomView set by the end of that
        // call.
        titleView = topView.findViewById(R.id.top_title);
        bottomView = topView.findViewById(R.id.bottomView);
    }

    public static void setScrollListener(RecyclerView recyclerView, RecyclerView.OnScrollListener listener) {
        // setOnScrollListener replaces any earlier listener instead of adding one, unlike
        // addOnScrollListener.
        recyclerView.setOnScrollListener(listener);
    }

    /** Coming back (from the login or a purchase) shows the book as it now stands. */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Posted to the WebView's queue, so the refresh runs on the main thread after onRestart
        // has returned.
        webView.post(new BookInfoRefreshRunnable(this));
    }

    public void refresh() {
        // In this class a refresh is only loadPage; BookInfoActivity reloads the book's details
        // before it.
        loadPage();
    }

    /** Adds the book to the user's collection. */
    public void collect() {
        Map<String, String> params = new HashMap<>();
        params.put("bookId", bookId);
        params.put("userId", app.common.util.PrefsUtil.getUserId(this));
        // One holder wraps this screen for both the success and the error listener.
        BookInfoHolder holder = new BookInfoHolder(this);
        SCApplication.requestQueue.add(new ApiRequest(params, Request.Method.POST, ApiUrls.COLLECT_URL,
                new CollectSuccessListener(holder), new BookInfoErrorListener(holder)));
    }

    /** The book's page, or its catalog (in the app's format, its links not followed). */
    public void showPage(boolean catalog) {
        // The client is set before loadUrl so it handles this load; the catalog and the page each
        // get their own client.
        webView.setWebViewClient(catalog ? new BookInfoCatalogClient(this) : new BookInfoWebClient(this));
        // For example, bookId 42 gives bookBaseUrl + "/view/book/42.html", or "/catalog/42.html"
        // for the catalog.
        webView.loadUrl(ApiUrls.bookBaseUrl + (catalog ? "/catalog/" : "/view/book/") + bookId + ".html");
    }

    /** The book's web page, its counters (from a background task) and its comments. */
    public void loadPage() {
        showPage(false);
        // The counter fetch runs on the shared executor, off the main thread, with 1 and the id
        // passed to the task; showCounts takes the results back to the UI.
        DisplayUtil.getExecutor().submit(new DownloadCountTask(this, 1, bookId));
        Map<String, String> params = new HashMap<>();
        params.put("bookId", bookId);
        // Only the bookId is posted for the comments; BookInfoResponseListener and
        // BookCommentErrorListener each get this screen.
        SCApplication.requestQueue.add(new ApiRequest(params, Request.Method.POST, ApiUrls.BOOK_COMMENT_URL,
                new BookInfoResponseListener(this), new BookCommentErrorListener(this)));
    }

    public void updateCount(int count) {
        // For example, a count of 3 gives 评论(3). The empty view only shows when the count is zero.
        commentCountText.setText("评论(" + count + ")");
        emptyView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
    }

    /** Called from the counters' background task; shows them on the main thread. */
    public void showCounts(int download, int read) {
        // Views may only be changed on the main thread, and this method is reached from the
        // background counter task.
        runOnUiThread(() -> countText.setText("下载 " + download + " · 阅读 " + read));
    }

    public static Context getContext(BookInfoBaseActivity a) {
        return a;
    }

    public static Activity getActivity(BookInfoBaseActivity a) {
        return a;
    }

    public static String getBookId(BookInfoBaseActivity a) {
        return a.bookId;
    }

    public static WebView getWebView(BookInfoBaseActivity a) {
        return a.webView;
    }

    public static ListView getCommentList(BookInfoBaseActivity a) {
        return a.commentList;
    }

    /** The book's FAQ: its text in the print template, its pictures listed. */
    public void loadFaq() {
        Map<String, String> params = new HashMap<>();
        params.put("bookId", bookId);
        // No error listener is passed for this request.
        SCApplication.requestQueue.add(new ApiRequest(params, Request.Method.POST, ApiUrls.BOOK_FAQ_URL, response -> {
            try {
                // Any failure while decoding or parsing the JSON shows the no-data message
                // instead. PrintTemplateRunnable is handed the parsed object.
                runOnUiThread(new PrintTemplateRunnable(this, new org.json.JSONObject(app.common.net.ResponseParser.decode(response))));
            } catch (Exception e) {
                ApiRequest.showNoData(this);
            }
        }, null));
    }

    /**
     * These three look the FAQ views up on each call instead of keeping them in fields.
     */
    public static TextView getRemarkText(BookInfoBaseActivity a) {
        return a.findViewById(R.id.tv_faq_remark);
    }

    public static TextView getContentText(BookInfoBaseActivity a) {
        return a.findViewById(R.id.tv_faq_content);
    }

    public static ListView getImageList(BookInfoBaseActivity a) {
        return a.findViewById(R.id.lv_faq_images);
    }

    /** The FAQ's pictures (urls), each shown by its thumbnail (thumbs). */
    public class ImageListAdapter extends BaseAdapter {
        public final Activity activity;
        public final ArrayList<String> urls, thumbs;

        public ImageListAdapter(Activity activity, ArrayList<String> urls, ArrayList<String> thumbs) {
            this.activity = activity;
            this.urls = urls;
            this.thumbs = thumbs;
        }

        /**
         * The row count comes from thumbs while getItem reads urls; both lists share one index, so
         * they have to be the same length.
         */
        public int getCount() {
            return thumbs.size();
        }

        public Object getItem(int position) {
            return urls.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused; otherwise a new ImageView is made on the given activity,
            // and the thumbnail loads into it.
            android.widget.ImageView view = convertView != null ? (android.widget.ImageView) convertView : new android.widget.ImageView(activity);
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(thumbs.get(position), view);
            return view;
        }
    }

    /** A link of the book's page opens in the app's web screen. */
    public static void openUrl(BookInfoBaseActivity a, String url) {
        // Opened with an empty title.
        DisplayUtil.openWebPage(a, url, "");
    }
}
