/*
 * Loads the answered papers of one bank for the stored user with a single POST, decodes the answer
 * and splits its rows over three adapters: practice (index 0), exam (1) and all (2), each shown by
 * its own RecyclerView and picked by tabIndex. The tab, sort, title, row and delete listeners are
 * separate classes that read and change this screen through its static accessors, so tabIndex, the
 * adapters, the lists and the dialogs are state they share. While a request is pending, load
 * returns at once; each answer rebuilds all three lists from scratch.
 */
package com.example.stk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.helper.DisplayUtil;
import app.common.net.ApiRequest;
import app.common.net.ResponseParser;
import app.common.util.ApiUrls;
import app.common.util.PrefsUtil;
import app.entity.model.Question;
import app.listener.ConfirmDeleteClickListener;
import app.listener.DescendingItemComparator;
import app.listener.HistoryDeleteClickListener;
import app.listener.HistoryFirstTabClick;
import app.listener.HistoryHolder;
import app.listener.HistoryItemClickListener;
import app.listener.HistoryScoreComparator;
import app.listener.HistorySecondTabClick;
import app.listener.NewHistoryErrorListener;
import app.listener.NewHistoryScrollTask;
import app.util.LoadingDialog;

/**
 * The user's answered papers of a question bank, from the uploaded records: tabs practice, exam
 * and all; sorted by time or by score; a row opens its paper (an exam its report) or is deleted
 * after confirming. Tapping the title scrolls to the top and reloads. Extra bundle: questionID.
 */
public class NewHistoryActivity extends BasePermissionActivity {
    /**
     * Binds the rows of one tab; each of the three tabs owns its own instance.
     */
    public static class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {
        public static class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(View view) {
                super(view);
            }

            public static View getItemView(ViewHolder h) {
                return h.itemView;
            }
        }

        public static class HistoryViewHolder extends ViewHolder {
            public final TextView name, info, action, delete;

            public HistoryViewHolder(View view) {
                super(view);
                name = view.findViewById(R.id.tv_name);
                info = view.findViewById(R.id.tv_info);
                action = view.findViewById(R.id.tv_open);
                delete = view.findViewById(R.id.tv_delete);
            }

            public static View getActionView(HistoryViewHolder h) {
                return h.action;
            }
        }

        public final NewHistoryActivity activity;
        /**
         * Holds Question rows; onBindViewHolder casts each one, so anything else put in the list
         * fails there.
         */
        public List items = new ArrayList<Question>();

        public HistoryAdapter(NewHistoryActivity activity) {
            this.activity = activity;
        }

        @Override
        public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HistoryViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_history, parent, false));
        }

        @Override
        public void onBindViewHolder(HistoryViewHolder holder, int position) {
            Question item = (Question) items.get(position);
            holder.name.setText(item.paperName);
            holder.info.setText(item.time + "  得分 " + item.score);
            // Every bind sets fresh listeners, so a recycled holder never keeps the previous row's
            // handlers; the delete listener captures the position as bound at this moment.
            holder.itemView.setOnClickListener(new HistoryItemClickListener(this, holder));
            holder.action.setOnClickListener(v -> activity.open(item));
            // The choice follows the same isExam flag that placed the row in the exam or practice
            // list.
            holder.delete.setOnClickListener(item.isExam ? new HistoryDeleteClickListener(this, item, position)
                    : new ConfirmDeleteClickListener(this, item, position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    public String userId, questionId;
    public Dialog dialog, loadingDialog;
    public boolean loading;
    public int tabIndex;
    /**
     * One adapter per tab, in the order practice, exam, all; the same index picks the tab's entry
     * in lists and tabs.
     */
    public final HistoryAdapter[] adapters = {new HistoryAdapter(this), new HistoryAdapter(this), new HistoryAdapter(this)};
    public final RecyclerView[] lists = new RecyclerView[3];
    public final TextView[] tabs = new TextView[3];
    public View emptyView;

    public static Activity getActivity(NewHistoryActivity a) {
        return a;
    }

    public static Context getContext(NewHistoryActivity a) {
        return a;
    }

    public static String getUserId(NewHistoryActivity a) {
        return a.userId;
    }

    public static Dialog getDialog(NewHistoryActivity a) {
        return a.dialog;
    }

    public static void setDialog(NewHistoryActivity a, Dialog dialog) {
        a.dialog = dialog;
    }

    /** The one dialog of the screen, as setDialog. */
    public static void setDeleteDialog(NewHistoryActivity a, Dialog dialog) {
        setDialog(a, dialog);
    }

    /** The adapter of the tab on show. */
    public static HistoryAdapter getAdapter(NewHistoryActivity a) {
        // Follows tabIndex, so a sort or an empty check acts on whichever tab is on show when it
        // runs.
        return a.adapters[a.tabIndex];
    }

    /** The practice tab's adapter. */
    public static HistoryHolder getAdapterHolder(NewHistoryActivity a) {
        // Always wraps the practice adapter, whatever tab is shown, with null and 0 as its other
        // two arguments.
        return new HistoryHolder(a.adapters[0], null, 0);
    }

    public static View getEmptyView(NewHistoryActivity a) {
        return a.emptyView;
    }

    public static int getTabIndex(NewHistoryActivity a) {
        return a.tabIndex;
    }

    public static void setTabIndex(NewHistoryActivity a, int index) {
        a.tabIndex = index;
    }

    public static TextView getTab1Text(NewHistoryActivity a) {
        return a.tabs[0];
    }

    public static TextView getTab2Text(NewHistoryActivity a) {
        return a.tabs[1];
    }

    public static TextView getTab3Text(NewHistoryActivity a) {
        return a.tabs[2];
    }

    public static View getList1(NewHistoryActivity a) {
        return a.lists[0];
    }

    public static View getList2(NewHistoryActivity a) {
        return a.lists[1];
    }

    public static View getList3(NewHistoryActivity a) {
        return a.lists[2];
    }

    public static RecyclerView getTab0List(NewHistoryActivity a) {
        return a.lists[0];
    }

    public static RecyclerView getTab1List(NewHistoryActivity a) {
        return a.lists[1];
    }

    public static RecyclerView getTab2List(NewHistoryActivity a) {
        return a.lists[2];
    }

    /**
     * All three reloads run the same load, which refreshes every tab at once.
     */
    public static void reloadTab0(NewHistoryActivity a) {
        a.load();
    }

    public static void reloadTab1(NewHistoryActivity a) {
        a.load();
    }

    public static void reloadTab2(NewHistoryActivity a) {
        a.load();
    }

    public static void setLoading(NewHistoryActivity a, boolean loading) {
        a.loading = loading;
    }

    public static Dialog getLoadingDialog(NewHistoryActivity a) {
        return a.loadingDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_history);
        // The screen needs a "bundle" extra holding questionID; the same bundle is copied again
        // when a practice paper is opened.
        questionId = getIntent().getBundleExtra("bundle").getString("questionID");
        userId = PrefsUtil.getUserId(this);
        setupTopBar(true, "做题记录", "", false);
        topView.findViewById(R.id.top_title).setOnClickListener(v -> v.post(new NewHistoryScrollTask(this)));
        emptyView = findViewById(R.id.tv_empty);
        int[] listIds = {R.id.rv_list1, R.id.rv_list2, R.id.rv_list3}, tabIds = {R.id.tv_tab1, R.id.tv_tab2, R.id.tv_tab3};
        // Wires each list to its adapter and keeps the tab labels for colouring; the first two
        // tabs' clicks go to separate listener classes, the third calls showAll directly.
        for (int i = 0; i < 3; i++) {
            lists[i] = findViewById(listIds[i]);
            lists[i].setLayoutManager(new LinearLayoutManager(this));
            lists[i].setAdapter(adapters[i]);
            tabs[i] = findViewById(tabIds[i]);
        }
        tabs[0].setOnClickListener(new HistoryFirstTabClick(this));
        tabs[1].setOnClickListener(new HistorySecondTabClick(this));
        tabs[2].setOnClickListener(v -> showAll());
        findViewById(R.id.tv_sort_time).setOnClickListener(v -> sort(new DescendingItemComparator(this)));
        // The score comparator is built with the adapter on show at the moment of the tap.
        findViewById(R.id.tv_sort_score).setOnClickListener(v -> sort(new HistoryScoreComparator(getAdapter(this))));
        load();
    }

    /** The third tab: every answered paper. */
    public void showAll() {
        tabIndex = 2;
        for (int i = 0; i < 3; i++) {
            // Red marks the chosen tab and grey the others; only the third list stays visible.
            tabs[i].setTextColor(i == 2 ? 0xFFFF3E3E : 0xFF999999);
            lists[i].setVisibility(i == 2 ? View.VISIBLE : View.GONE);
        }
        // Shown only when no paper has been answered at all.
        emptyView.setVisibility(adapters[2].getItemCount() <= 0 ? View.VISIBLE : View.GONE);
    }

    public void sort(java.util.Comparator comparator) {
        // Sorts the shown tab's list in place and redraws it; the other tabs keep their order
        // until the next load re-sorts them.
        Collections.sort(getAdapter(this).items, comparator);
        getAdapter(this).notifyDataSetChanged();
    }

    public void load() {
        // A load already in flight makes this call a no-op, so repeated taps do not stack requests
        // or dialogs.
        if (loading) return;
        loading = true;
        loadingDialog = new LoadingDialog(this).showLoading(this, "正在加载...", true, null);
        Map<String, String> params = new HashMap<>();
        params.put("method", "list");
        params.put("userID", userId);
        params.put("questionID", questionId);
        SCApplication.requestQueue.add(new ApiRequest(params, Request.Method.POST, ApiUrls.HISTORY_URL, response -> {
            loading = false;
            loadingDialog.dismiss();
            // A missing or non-array "data" gives null rows, and the loop below then adds nothing,
            // so every tab ends empty.
            JSONArray rows = DisplayUtil.parseJson(ResponseParser.decode(response)).optJSONArray("data");
            // Clearing all three first means a row gone from the server's answer disappears from
            // every tab.
            for (HistoryAdapter adapter : adapters) adapter.items.clear();
            for (int i = 0; rows != null && i < rows.length(); i++) {
                JSONObject row = rows.optJSONObject(i);
                Question item = new Question();
                // Both id and paperId take the row's "id"; missing keys read as "" for strings and
                // 0 for numbers, so a row without isExam counts as practice.
                item.id = item.paperId = row.optString("id");
                item.paperName = row.optString("name");
                item.isExam = row.optInt("isExam") == 1;
                item.score = row.optInt("score");
                item.time = row.optString("time");
                // Each row lands in two lists: isExam 1 puts it in the exam and all lists,
                // anything else in the practice and all lists; ten rows with three exams give 7, 3
                // and 10 items.
                adapters[item.isExam ? 1 : 0].items.add(item);
                adapters[2].items.add(item);
            }
            for (HistoryAdapter adapter : adapters) {
                // After every load each list is back in DescendingItemComparator order, whatever
                // sort was chosen before.
                Collections.sort(adapter.items, new DescendingItemComparator(this));
                adapter.notifyDataSetChanged();
            }
            emptyView.setVisibility(getAdapter(this).getItemCount() <= 0 ? View.VISIBLE : View.GONE);
        }, new NewHistoryErrorListener(this)));
    }

    /** A practice paper opens on the paper screen, an exam on its report. */
    public void open(Question item) {
        // An exam opens its report with the paper id as "examId" and nothing else from this
        // screen's bundle.
        if (item.isExam) {
            startActivity(new Intent(this, ExamReportActivity.class).putExtra("examId", item.paperId));
            return;
        }
        // Copies the incoming bundle, so questionID and any other keys reach PaperActivity
        // alongside the new paperID and paperName.
        Bundle bundle = new Bundle(getIntent().getBundleExtra("bundle"));
        bundle.putString("paperID", item.paperId);
        bundle.putString("paperName", item.paperName);
        startActivity(new Intent(this, PaperActivity.class).putExtra("bundle", bundle));
    }
}
