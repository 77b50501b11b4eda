/*
 * Lists a question bank's favourite questions, grouped by paper, and lets all of a paper's
 * favourites be removed. onCreate copies the extra bundle, reads the user id and wires the list,
 * then load posts a "list" request. Its answer refills the adapter's items and stores every listed
 * question id in the bundle under favoriteIDs. deletePaper posts "remove" with a paper id and
 * lists again when the server answers. A return with request code 51 also lists again. The bundle,
 * user id and delete dialog reach the listeners through the static accessors.
 */
package com.example.stk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.shengcai.yjjzs.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.common.helper.DisplayUtil;
import app.common.net.ApiRequest;
import app.common.net.ResponseParser;
import app.common.util.ApiUrls;
import app.common.util.PrefsUtil;
import app.common.util.ToastUtil;
import app.listener.CollectPaperListener;
import app.listener.CollectFinishClickListener;
import app.paper.model.PaperItem;
import app.paper.ui.CollectPaperAdapter;

/**
 * The user's favourite questions of a question bank, grouped by paper. Extra bundle: questionID,
 * tkBuy, freeCount; a paper opens with them, its paperID and favoriteIDs (request 51).
 */
public class CollectNewActivity extends BasePermissionActivity {
    public Bundle bundle;
    public String userId;
    public Dialog deleteDialog;
    public CollectPaperAdapter adapter;
    public View emptyView;

    public static Activity getActivity(CollectNewActivity a) {
        return a;
    }

    public static String getUserId(CollectNewActivity a) {
        return a.userId;
    }

    public static Dialog getDeleteDialog(CollectNewActivity a) {
        return a.deleteDialog;
    }

    public static void setDeleteDialog(CollectNewActivity a, Dialog dialog) {
        a.deleteDialog = dialog;
    }

    public static Bundle getBundle(CollectNewActivity a) {
        return a.bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_new);
        // Copied so that the favoriteIDs list put in by load goes into this activity's own bundle,
        // not into the intent's extra.
        bundle = new Bundle(getIntent().getBundleExtra("bundle"));
        userId = PrefsUtil.getUserId(this);
        setupTopBar(true, "我的收藏", "", false);
        topView.findViewById(R.id.iv_top_left).setOnClickListener(new CollectFinishClickListener(this));
        emptyView = findViewById(R.id.tv_empty);
        RecyclerView list = findViewById(R.id.rv_papers);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CollectPaperAdapter(this, new CollectPaperListener(this));
        list.setAdapter(adapter);
        load();
    }

    /**
     * Parameters shared by both requests: the method name, the user id and the bank's questionID
     * from the bundle. Callers add to the returned map, as deletePaper adds paperID.
     */
    public Map<String, String> params(String method) {
        Map<String, String> params = new HashMap<>();
        params.put("method", method);
        params.put("userID", userId);
        params.put("questionID", bundle.getString("questionID"));
        return params;
    }

    /** Lists the papers with favourites; their question ids go with a paper that opens. */
    public void load() {
        SCApplication.requestQueue.add(new ApiRequest(params("list"), Request.Method.POST, ApiUrls.FAVORITE_PAPERS_URL, response -> {
            JSONObject json = DisplayUtil.parseJson(ResponseParser.decode(response));
            JSONArray papers = json.optJSONArray("data");
            ArrayList<String> ids = new ArrayList<>();
            // Items are cleared before the parse, so each load replaces the list rather than
            // adding to it. A missing data array leaves the list empty and shows the empty view.
            adapter.items.clear();
            for (int i = 0; papers != null && i < papers.length(); i++) {
                PaperItem item = new PaperItem();
                item.paperId = papers.optJSONObject(i).optString("paperID");
                item.paperName = papers.optJSONObject(i).optString("paperName");
                // Each paper object is expected to carry an "ids" array. Its entries are kept as
                // strings, in order.
                for (int j = 0; j < papers.optJSONObject(i).optJSONArray("ids").length(); j++) {
                    item.questionIds.add(papers.optJSONObject(i).optJSONArray("ids").optString(j));
                }
                // Collects the question ids of every paper in list order. For example, papers with
                // ids [a, b] and [c] give [a, b, c].
                ids.addAll(item.questionIds);
                adapter.items.add(item);
            }
            // A result other than 1 only shows the server's message. Whatever data came back is
            // still listed.
            if (json.optInt("result") != 1) ToastUtil.show(this, json.optString("msg"));
            // Put again on every load, so the bundle always holds the ids of the latest list.
            bundle.putStringArrayList("favoriteIDs", ids);
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(adapter.items.isEmpty() ? View.VISIBLE : View.GONE);
        }, error -> ApiRequest.showError(this)));
    }

    /** Removes all of a paper's favourites on the server, then lists again. */
    public static void deletePaper(CollectNewActivity a, String paperId) {
        // Starts from the shared parameters with method "remove". The list is reloaded only after
        // the server answers; a failure just shows the error.
        Map<String, String> params = a.params("remove");
        params.put("paperID", paperId);
        SCApplication.requestQueue.add(new ApiRequest(params, Request.Method.POST, ApiUrls.FAVORITE_PAPERS_URL,
                response -> a.load(), error -> ApiRequest.showError(a)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from a screen started with request code 51 lists again. The result code and
        // data are not read.
        if (requestCode == 51) load();
    }
}
