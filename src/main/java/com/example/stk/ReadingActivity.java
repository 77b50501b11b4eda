/*
 * Lists the user's reading or browsing history in two tabs and, for rows that track a book (type
 * 1) or a question bank (type 3), fetches the item's details so the row can offer an action.
 * AdapterLoader is given the adapter and the history URL, and its item() override turns each JSON
 * row into a TrackEntity. Binding a row looks its details up in itemMap by "type_id" and, if
 * absent, calls requestItem, which posts the request once per key with the entity and position
 * attached. openBook and openDownload later read the stored details from itemMap to open the book
 * or question bank screen.
 */
package com.example.stk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.shengcai.yjjzs.R;
import com.tools.bean.BookBean;
import com.tools.bean.TrackEntity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.adapter.AdapterLoader;
import app.common.helper.DisplayUtil;
import app.common.net.ApiRequest;
import app.common.util.ApiUrls;
import app.common.util.PrefsUtil;
import app.listener.BookResponseListener;
import app.listener.ReadingAdapterListener;
import app.listener.ReadingErrorListener;
import app.listener.ReadingResponseListener;
import app.listener.TrackClickListener;
import app.listener.TrackEntityClickListener;
import app.paper.model.DownloadInfo;
import app.util.LoadingDialog;

/**
 * The user's reading and browsing history, a page at a time. A row opens what it tracks; a book's
 * or a question bank's row also has an action (read, practise) once its info has come.
 */
public class ReadingActivity extends BasePermissionActivity {
    public RecyclerView recyclerView;
    public ReadingTrackAdapter adapter;
    public AdapterLoader loader;
    /**
     * One view per tab: index 0 is reading and 1 is browsing, matching the type refreshPage sends.
     */
    public TextView[] tabs;
    /** Books ("1_" + id) and question banks' download info ("3_" + id) of the rows. */
    public final Map<String, Object> itemMap = new HashMap<>();
    /** Rows whose info was asked for. */
    public final Set<String> requested = new HashSet<>();
    public LoadingDialog loadingDialog;
    public LoadingDialog progressDialog;

    public abstract static class ReadingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * A raw list; append adds to its end without notifying the adapter.
         */
        public ArrayList data = new ArrayList();

        public void append(ArrayList more) {
            data.addAll(more);
        }
    }

    public static class ReadingTrackAdapter extends ReadingAdapter {
        public final ReadingActivity activity;
        public List<TrackEntity> tracks = new ArrayList<>();

        public ReadingTrackAdapter(ReadingActivity activity) {
            this.activity = activity;
        }

        public int getTrackType(TrackEntity entity) {
            return entity.type;
        }

        @Override
        public int getItemCount() {
            // the rows are the loader's data, which it may replace
            tracks = data;
            // tracks = data is an unchecked assignment, so every element must be a TrackEntity, as
            // item() builds them; RecyclerView asks for the count before binding, so bind sees the
            // current list.
            return tracks.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Listeners are attached once per created view, while the holder is reused for other
            // rows; that is why bind rewrites both views' tags every time.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reading, parent, false);
            view.findViewById(R.id.tv_track_title).setOnClickListener(new TrackClickListener(this));
            view.findViewById(R.id.tv_track_action).setOnClickListener(new TrackEntityClickListener(this));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TrackEntity entity = tracks.get(position);
            TextView title = holder.itemView.findViewById(R.id.tv_track_title);
            TextView action = holder.itemView.findViewById(R.id.tv_track_action);
            title.setText(entity.title);
            title.setTag(entity);
            action.setTag(entity);
            // Only books (1) and question banks (3) get an action; every other type hides it.
            action.setVisibility(entity.type == 1 || entity.type == 3 ? View.VISIBLE : View.GONE);
            // The key is type and id, e.g. a type 3 row with id 42 looks up "3_42", the same form
            // of key requestItem records.
            Object item = activity.itemMap.get(entity.type + "_" + entity.id);
            // Empty until the details are stored, then 阅读 for a book and 做题 for a question bank.
            action.setText(item == null ? "" : entity.type == 1 ? "阅读" : "做题");
            // Fetching starts from binding, so details are asked for only for rows that have been
            // displayed.
            if (item == null && (entity.type == 1 || entity.type == 3)) activity.requestItem(entity, position);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading);
        setupTopBar(true, "我的阅读", "", false);
        loadingDialog = new LoadingDialog(this);
        progressDialog = new LoadingDialog(this);
        recyclerView = findViewById(R.id.rv_reading);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ReadingTrackAdapter(this);
        // optInt gives type 0 for a row without type, so such a row has no action.
        loader = new AdapterLoader(this, recyclerView, adapter, ApiUrls.READING_URL, new ReadingAdapterListener(this)) {
            @Override
            public Object item(JSONObject json) {
                TrackEntity entity = new TrackEntity();
                entity.id = json.optString("id");
                entity.type = json.optInt("type");
                entity.title = json.optString("title");
                return entity;
            }
        };
        tabs = new TextView[]{findViewById(R.id.tv_tab_reading), findViewById(R.id.tv_tab_browse)};
        for (int i = 0; i < tabs.length; i++) {
            int position = i;
            // position is copied each pass because the lambda needs an effectively final value,
            // which the loop variable is not.
            tabs[i].setOnClickListener(v -> loader.select(position));
        }
        // The screen opens on the reading tab.
        loader.select(0);
    }

    /** Asks for a book's or a question bank's info, for its row's action. */
    public void requestItem(TrackEntity entity, int position) {
        // Set.add returns false for a key already present, so each row's details are requested at
        // most once per screen, even after a failed request, since nothing in this class removes
        // keys.
        if (!requested.add(entity.type + "_" + entity.id)) return;
        Map<String, String> params = new HashMap<>();
        params.put("id", entity.id);
        params.put("userId", PrefsUtil.getUserId(this));
        // Only types 1 and 3 arrive here from binding, so the else branch serves question banks.
        if (entity.type == 1) {
            SCApplication.requestQueue.add(new ApiRequest(params, Request.Method.POST, ApiUrls.BOOK_DETAIL_URL,
                    new BookResponseListener(this, entity.id, false, entity, position), new ReadingErrorListener(this, false)));
        } else {
            SCApplication.requestQueue.add(new ApiRequest(params, Request.Method.POST, ApiUrls.DOWNLOAD_INFO_URL,
                    new ReadingResponseListener(this, entity.id, false, entity, position), new ReadingErrorListener(this, false)));
        }
    }

    /** The selected tab's first page: reading (type 1) or browsing (type 2). */
    public static void refreshPage(ReadingActivity a) {
        for (int i = 0; i < a.tabs.length; i++) a.tabs[i].setSelected(i == a.loader.selected);
        Map<String, String> params = new HashMap<>();
        params.put("userId", PrefsUtil.getUserId(a));
        // Tab index plus one is the type: tab 0 sends 1, tab 1 sends 2.
        params.put("type", String.valueOf(a.loader.selected + 1));
        // Always starts again from page 1 of the selected tab.
        a.loader.load(1, params);
    }

    public static void showTrack(ReadingActivity a, TrackEntity track, int position) {
        // Delegates to openBook with the same arguments.
        openBook(a, track, position);
    }

    public static void playEntity(ReadingActivity a, TrackEntity entity, int index) {
        // Delegates to openDownload with the same arguments.
        openDownload(a, entity, index);
    }

    /** A book's action opens the book's screen with its rows. */
    public static void openBook(ReadingActivity a, TrackEntity entity, int index) {
        // The book stored in itemMap under "1_" + id; when no entry exists yet, the extra is null.
        BookBean book = (BookBean) a.itemMap.get("1_" + entity.id);
        a.startActivity(new Intent(a, QTBookActivity.class).putExtra("bean", book));
    }

    /** A question bank's action opens the question bank. */
    public static void openDownload(ReadingActivity a, TrackEntity entity, int index) {
        // The question bank's DownloadInfo under "3_" + id; only its questionId and name are
        // passed on, in a fresh bundle.
        DownloadInfo info = (DownloadInfo) a.itemMap.get("3_" + entity.id);
        Bundle bundle = new Bundle();
        bundle.putString("questionID", info.questionId);
        bundle.putString("questionName", info.name);
        a.startActivity(new Intent(a, DoTiKuActivity.class).putExtra("bundle", bundle));
    }

    /**
     * getBookCache, getCache and getItemMap all return this same itemMap.
     */
    public static Map<String, Object> getBookCache(ReadingActivity a) {
        return a.itemMap;
    }

    public static Map<String, Object> getCache(ReadingActivity a) {
        return a.itemMap;
    }

    public static Map<String, Object> getItemMap(ReadingActivity a) {
        return a.itemMap;
    }

    public static RecyclerView.Adapter getAdapter(ReadingActivity a) {
        return a.adapter;
    }

    public static Activity getActivity(ReadingActivity a) {
        return a;
    }

    public static Dialog getLoadingDialog(ReadingActivity a) {
        return a.loadingDialog;
    }

    public static Dialog getProgressDialog(ReadingActivity a) {
        return a.progressDialog;
    }
}
