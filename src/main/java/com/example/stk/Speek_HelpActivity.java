/*
 * Loads the help page: question-and-answer rows plus a single horizontal row of pictures. onCreate
 * shows a loading dialog and posts an empty request to the help endpoint. On success the loading
 * is dismissed, show() builds the rows and fills GridAdapter with image URLs, and
 * SpeekHelpShowTask is posted to the scroll view. The scroll listener, the show task and each
 * picture's remove listener all work on this activity's state through its static accessors.
 */
package com.example.stk;

import app.common.helper.DisplayUtil;
import app.common.net.ApiRequest;
import app.common.util.ApiUrls;
import app.listener.GridItemRemoveListener;
import app.listener.SpeekHelpErrorListener;
import app.listener.SpeekHelpScrollListener;
import app.listener.SpeekHelpShowTask;
import app.util.LoadingDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shengcai.yjjzs.R;
import com.tools.custom_view.CustomRelativeLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 帮助: the questions and answers of the help page, with its pictures in a row (a picture can be
 * put away); the bottom bar (feedback, 客服) hides while the page scrolls down and comes back up.
 */
public class Speek_HelpActivity extends BasePermissionActivity {
    public CustomRelativeLayout scrollView;
    public LinearLayout helpList;
    public View gridLayout;
    public GridView gridView;
    public GridAdapter gridAdapter;
    /**
     * After each show() this mirrors the adapter's size; setItemCount lets a listener update it
     * once a picture has been removed.
     */
    public int itemCount;
    public LoadingDialog loadingDialog;
    public View bar;
    /**
     * setBarHidden changes this flag and the bar's visibility together, so isBarHidden always
     * reports what is on screen.
     */
    public boolean barHidden;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speek_help);
        setupTopBar(true, "帮助", "", false);
        scrollView = findViewById(R.id.sv_help);
        scrollView.setScrollChangeListener(new SpeekHelpScrollListener(this));
        helpList = findViewById(R.id.ll_help_list);
        gridLayout = findViewById(R.id.ll_help_grid);
        gridView = findViewById(R.id.gv_help_images);
        gridAdapter = new GridAdapter(this);
        gridView.setAdapter(gridAdapter);
        bar = findViewById(R.id.ll_help_bar);
        findViewById(R.id.tv_help_feedback).setOnClickListener(v -> startActivity(new Intent(this, UserFeedbackActivity.class)));
        findViewById(R.id.tv_help_service).setOnClickListener(v -> startActivity(new Intent(this, ProblemFeedBackActivity.class)));
        loadingDialog = new LoadingDialog(this);
        // The dialog is shown before the request is queued, so it covers the whole wait.
        loadingDialog.showLoading(this, "加载中...", true, null);
        SCApplication.requestQueue.add(new ApiRequest(new HashMap<>(), Request.Method.POST, ApiUrls.HELP_URL, response -> {
            ApiRequest.dismissLoading(this);
            show(response);
            // The post runs the task later on the UI thread, after this callback returns, so the
            // rows added by show() are already in the view tree.
            scrollView.post(new SpeekHelpShowTask(this));
        }, new SpeekHelpErrorListener(this)));
    }

    /**
     * The "list" array is required: if it is missing or malformed, the code jumps to the catch and
     * no pictures are read. Any rows added before the failure stay on screen. "images" is
     * optional.
     */
    public void show(String response) {
        try {
            JSONObject answer = new JSONObject(response);
            JSONArray entries = answer.getJSONArray("list");
            for (int i = 0; i < entries.length(); i++) {
                // The row is inflated against helpList so it gets that parent's layout params, but
                // it is not attached yet; addView attaches it below.
                View row = LayoutInflater.from(this).inflate(R.layout.item_help, helpList, false);
                ((TextView) row.findViewById(R.id.tv_help_question)).setText(entries.getJSONObject(i).getString("question"));
                ((TextView) row.findViewById(R.id.tv_help_answer)).setText(entries.getJSONObject(i).getString("answer"));
                helpList.addView(row);
            }
            JSONArray images = answer.optJSONArray("images");
            // A missing "images" array gives null, and the loop condition stops at once.
            for (int i = 0; images != null && i < images.length(); i++) GridAdapter.getItems(gridAdapter).add(images.getString(i));
        } catch (Exception e) {
            e.printStackTrace();
        }
        itemCount = GridAdapter.getItems(gridAdapter).size();
        // Each picture gets 88 dp of width in a row 80 dp tall. For example, three pictures give a
        // 264 dp wide row, and zero pictures give a row of zero width.
        gridLayout.setLayoutParams(new FrameLayout.LayoutParams(DisplayUtil.dp2px(this, 88.0f) * itemCount, DisplayUtil.dp2px(this, 80.0f)));
        // Every picture sits in its own column, so they form one row. Math.max keeps the column
        // count at least 1 when there are no pictures.
        gridView.setNumColumns(Math.max(1, itemCount));
        gridAdapter.notifyDataSetChanged();
    }

    public static Context getContext(Speek_HelpActivity a) {
        return a;
    }

    public static Activity getActivity(Speek_HelpActivity a) {
        return a;
    }

    public static int getItemCount(Speek_HelpActivity a) {
        return a.itemCount;
    }

    /**
     * Stores the count and returns it for use in an expression.
     */
    public static int setItemCount(Speek_HelpActivity a, int count) {
        a.itemCount = count;
        return count;
    }

    public static View getGridLayout(Speek_HelpActivity a) {
        return a.gridLayout;
    }

    public static GridView getGridView(Speek_HelpActivity a) {
        return a.gridView;
    }

    public static LoadingDialog getLoadingDialog(Speek_HelpActivity a) {
        return a.loadingDialog;
    }

    public static boolean isBarHidden(Speek_HelpActivity a) {
        return a.barHidden;
    }

    public static View getScrollView(Speek_HelpActivity a) {
        return a.scrollView;
    }

    /** Shows the help entries (or hides them). */
    public static void showHelp(Speek_HelpActivity a, boolean show) {
        a.helpList.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Hides (or shows) the bottom bar. */
    public static void setBarHidden(Speek_HelpActivity a, boolean hidden) {
        a.barHidden = hidden;
        a.bar.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /** The page's pictures in one row, each with its mark to put it away. */
    public static class GridAdapter extends BaseAdapter {
        public final Speek_HelpActivity activity;
        /**
         * Image URLs in display order; a position handed to a remove listener indexes this list.
         */
        public final List<String> items = new ArrayList<>();

        public GridAdapter(Speek_HelpActivity activity) {
            this.activity = activity;
        }

        public static List<String> getItems(GridAdapter adapter) {
            return adapter.items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh cell is inflated every time and convertView is never reused.
            View cell = LayoutInflater.from(activity).inflate(R.layout.item_feedback_image, parent, false);
            ImageLoader.getInstance().displayImage(items.get(position), (ImageView) cell.findViewById(R.id.iv_image));
            // The listener is given the position this cell had when it was built.
            cell.findViewById(R.id.iv_delete).setOnClickListener(new GridItemRemoveListener(this, position));
            return cell;
        }
    }
}
