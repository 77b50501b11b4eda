/*
 * Searches one question bank's questions by keyword and shows the matches as HTML rows with their
 * pictures, loading further pages when the list is scrolled to its end. search empties the list
 * and posts the first page, handing the response and errors to SearchResultListener and
 * SearchErrorListener; loadMore posts and appends each following page itself. SearchAdapter's
 * loadState gates paging: the scroll listener calls loadMore only while it is 1, loadMore sets it
 * to 0 while a page is in flight, and the page's outcome sets it again. The static getters and
 * setters expose the activity's fields to classes that are given the activity as an argument.
 */
package com.example.stk;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shengcai.yjjzs.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.common.net.ApiRequest;
import app.common.net.ResponseParser;
import app.common.util.ApiUrls;
import app.common.util.ToastUtil;
import app.listener.QuestionImageGetter;
import app.listener.SearchErrorListener;
import app.listener.SearchResultListener;
import app.paper.model.AnswerRecord;
import app.util.LoadingDialog;

/**
 * Searches the questions of a question bank by their text: the total, the results page by page
 * (the next page loads at the end of the list), their images. Extra bundle: questionID.
 */
public class QuestionSearchActivity extends BasePermissionActivity {
    /**
     * Given to each row's QuestionImageGetter, so pictures in a question's HTML can be turned into
     * drawables with the activity's resources.
     */
    public static class QuestionImageHost {
        public final QuestionSearchActivity activity;

        public QuestionImageHost(QuestionSearchActivity activity) {
            this.activity = activity;
        }

        /**
         * The bounds are set to the bitmap's own pixel size, e.g. 300 by 120, because a drawable's
         * bounds start empty and an image span would otherwise take no space.
         */
        public Drawable toDrawable(Bitmap bitmap) {
            Drawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            return drawable;
        }
    }

    /** The results; loadState 1 while more pages remain, -1 when none. */
    public static class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final QuestionImageHost host;
        public ArrayList<AnswerRecord> items = new ArrayList<>();
        /**
         * page is the last result page loaded, starting at 1 for the page a search fetches;
         * loadMore asks for page + 1.
         */
        public int loadState = -1, page = 1;

        public SearchAdapter(QuestionSearchActivity activity) {
            host = new QuestionImageHost(activity);
        }

        /**
         * Swaps in a new list object instead of clearing the old one; search uses it with an empty
         * list to wipe earlier results before a new query.
         */
        public void setItems(ArrayList<AnswerRecord> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        /**
         * Rewinds only the page counter; loadState and the items are left as they are.
         */
        public void resetLoadMore() {
            page = 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // A bare TextView per row; the padding values are pixels, not dp.
            TextView view = new TextView(host.activity);
            view.setPadding(32, 24, 32, 24);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView view = (TextView) holder.itemView;
            AnswerRecord q = items.get(position);
            // The raw HTML is kept as the view's tag beside the rendered text.
            view.setTag(q.content);
            // Html.fromHtml asks the getter for every img tag in the content; the getter is given
            // the host, this view and the question's resourcePath.
            view.setText(Html.fromHtml(q.content, new QuestionImageGetter(host, view, q.resourcePath), null));
            // q is captured at bind time, so a recycled row always opens the question it is
            // showing now.
            view.setOnClickListener(v -> host.activity.openResult(q));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * lastKeyword is the keyword loadMore and openResult use; in this class it is written only
     * through setLastKeyword.
     */
    public String questionId, lastKeyword;
    /**
     * Number of result pages; loadMore compares each page it loads against it to decide whether
     * paging continues.
     */
    public int totalPage;
    public boolean loaded;
    public Dialog loadingDialog;
    public SearchAdapter adapter;
    public RecyclerView recyclerView;
    public View emptyView, resultLayout;
    public TextView totalText;
    public EditText keywordText;
    /**
     * Options handed out by getDisplayOptions: loaded images are cached both in memory and on
     * disk.
     */
    public DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

    /**
     * Most of these static accessors only read or write one field of the activity passed in.
     */
    public static Activity getActivity(QuestionSearchActivity a) {
        return a;
    }

    public static Dialog getLoadingDialog(QuestionSearchActivity a) {
        return a.loadingDialog;
    }

    /** The bank the results belong to. */
    public static String getQuestionId(QuestionSearchActivity a) {
        return a.questionId;
    }

    public static void setTotalPage(QuestionSearchActivity a, int totalPage) {
        a.totalPage = totalPage;
    }

    public static int getTotalPage(QuestionSearchActivity a) {
        return a.totalPage;
    }

    public static SearchAdapter getAdapter(QuestionSearchActivity a) {
        return a.adapter;
    }

    public static View getEmptyView(QuestionSearchActivity a) {
        return a.emptyView;
    }

    public static void setLastKeyword(QuestionSearchActivity a, String keyword) {
        a.lastKeyword = keyword;
    }

    public static RecyclerView getRecyclerView(QuestionSearchActivity a) {
        return a.recyclerView;
    }

    public static View getResultLayout(QuestionSearchActivity a) {
        return a.resultLayout;
    }

    public static TextView getTotalText(QuestionSearchActivity a) {
        return a.totalText;
    }

    public static void setLoaded(QuestionSearchActivity a, boolean loaded) {
        a.loaded = loaded;
    }

    /**
     * Path of the app's private cache directory.
     */
    public static String getCacheDir(QuestionSearchActivity a) {
        return a.getCacheDir().getPath();
    }

    /**
     * Returns the image library's process-wide instance; the argument is not used.
     */
    public static ImageLoader getImageLoader(QuestionSearchActivity a) {
        return ImageLoader.getInstance();
    }

    public static DisplayImageOptions getDisplayOptions(QuestionSearchActivity a) {
        return a.displayOptions;
    }

    public static Resources getResources(QuestionSearchActivity a) {
        return a.getResources();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_search);
        // The caller must supply a "bundle" extra holding questionID; without that bundle
        // getString is called on null and onCreate throws.
        questionId = getIntent().getBundleExtra("bundle").getString("questionID");
        setupTopBar(true, "搜索试题", "", false);
        keywordText = findViewById(R.id.et_keyword);
        emptyView = findViewById(R.id.tv_empty);
        resultLayout = findViewById(R.id.ll_result);
        totalText = findViewById(R.id.tv_total);
        recyclerView = findViewById(R.id.rv_result);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // canScrollVertically(1) turns false once the list can move no further down; since
                // loadMore sets loadState to 0 before anything else, the many onScrolled calls of
                // one fling post a single request.
                if (adapter.loadState == 1 && !view.canScrollVertically(1)) loadMore();
            }
        });
        // The text is trimmed first, so a field holding only spaces counts as empty in search.
        findViewById(R.id.tv_search).setOnClickListener(v -> search(keywordText.getText().toString().trim()));
    }

    /** Opens the result's paper at that question, with the searched words highlighted. */
    public void openResult(AnswerRecord q) {
        // Copying the incoming bundle passes on questionID and any other extras this screen
        // received, with the three keys below added.
        Bundle bundle = new Bundle(getIntent().getBundleExtra("bundle"));
        bundle.putString("paperID", q.paperId);
        bundle.putString("redoQuestionID", q.id);
        // lastKeyword rather than the text field, which may have been edited after the search ran.
        bundle.putString("keyword", lastKeyword);
        startActivity(new Intent(this, PaperActivity.class).putExtra("bundle", bundle));
    }

    /**
     * Form fields of a search request; page is 1-based and sent as text, e.g. page 3 becomes "3".
     */
    public Map<String, String> params(String keyword, int page) {
        Map<String, String> params = new HashMap<>();
        params.put("questionID", questionId);
        params.put("keyword", keyword);
        params.put("page", String.valueOf(page));
        return params;
    }

    public void search(String keyword) {
        if (keyword.isEmpty()) {
            ToastUtil.show(this, "请输入搜索内容");
            return;
        }
        // Kept in loadingDialog, where getLoadingDialog exposes it.
        loadingDialog = new LoadingDialog(this).showLoading(this, "正在搜索...", true, null);
        // Empties the list before the request, so an earlier query's rows never sit beside the new
        // ones; page and loadState are not touched here.
        adapter.setItems(new ArrayList<>());
        // Only page 1 is asked for here; the listener is given the keyword along with the
        // response.
        SCApplication.requestQueue.add(new ApiRequest(params(keyword, 1), Request.Method.POST, ApiUrls.SEARCH_URL,
                new SearchResultListener(this, keyword), new SearchErrorListener(this)));
    }

    /** The next page of the last search, added at the end. */
    public void loadMore() {
        // 0 keeps the scroll listener from calling again until this request ends.
        adapter.loadState = 0;
        // adapter.page moves on only when a page arrives, so after a failure the same page is
        // asked for again.
        int page = adapter.page + 1;
        SCApplication.requestQueue.add(new ApiRequest(params(lastKeyword, page), Request.Method.POST, ApiUrls.SEARCH_URL, response -> {
            adapter.page = page;
            adapter.items.addAll(ResponseParser.parseAnswers(0, questionId, ResponseParser.unwrap(response)));
            adapter.notifyDataSetChanged();
            // With totalPage 3, loading page 2 sets 1 so scrolling keeps paging, and loading page
            // 3 sets -1, which stops it.
            adapter.loadState = page < totalPage ? 1 : -1;
        }, error -> {
            // Back to 1 so the next scroll to the bottom retries the same page.
            adapter.loadState = 1;
            ApiRequest.handleError(this);
        }));
    }
}
