/*
 * Runs the customer-service screen: a pull-to-refresh list of the user's feedback, and a composer
 * whose pictures are uploaded as they are picked. refresh posts the user id to the list URL and
 * rebuilds FeedBackHost's beans from the JSON. The add tile in ImageAdapter starts
 * BottomCameraActivity with PICK_PICTURE. onActivityResult stores the picked URI and runs
 * ProblemFeedBackUploadRunnable on a pool thread. The static getters expose the views, adapter,
 * URI and dialog to the listener and runnable classes that receive this activity. Sending posts
 * the text and the adapter's image URLs, then clears the composer and calls refresh.
 */
package com.example.stk;

import app.common.helper.DisplayUtil;
import app.common.net.ApiRequest;
import app.common.util.ApiUrls;
import app.common.util.PrefsUtil;
import app.common.util.ToastUtil;
import app.listener.FeedBackInputHolder;
import app.listener.FeedbackImageListener;
import app.listener.FeedbackToggleListener;
import app.listener.OpenTextClickListener;
import app.listener.ProblemFeedBackUploadRunnable;
import app.listener.ProblemRefreshListener;
import app.listener.ProblemScrollListener;
import app.listener.RemoveItemClickListener;
import app.util.LoadingDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.toolbox.ImageRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shengcai.yjjzs.R;
import com.tools.bean.ProblemFeedBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客服: the user's feedback with the replies (pull to refresh), and the bar to write one with
 * pictures, which are uploaded as they are picked. A row with a reply opens ProblemFeedBackDetail.
 */
public class ProblemFeedBackActivity extends BasePermissionActivity {
    /**
     * Request code shared by the add tile's startActivityForResult and the check in
     * onActivityResult; the two must match.
     */
    public static final int PICK_PICTURE = 71;
    /** Pauses the rows' image loading while the list scrolls. */
    public ImageLoader player = ImageLoader.getInstance();
    public SwipeRefreshLayout refreshLayout;
    public ListView listView;
    /**
     * One object serves as both the list's adapter and its row-click listener.
     */
    public FeedBackHost host;
    public EditText inputView;
    public View bottomBar;
    public View feedbackView;
    public GridView gridView;
    public ImageAdapter gridAdapter;
    /**
     * The most recently picked picture's URI, set before the upload starts and exposed through
     * getImageUri.
     */
    public Uri imageUri;
    public LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_feedback);
        setupTopBar(true, "客服", "", false);
        refreshLayout = findViewById(R.id.srl_feedback);
        refreshLayout.setOnRefreshListener(new ProblemRefreshListener(this));
        listView = findViewById(R.id.lv_feedback);
        host = new FeedBackHost(this);
        listView.setAdapter(host);
        listView.setOnScrollListener(new ProblemScrollListener(this));
        listView.setOnItemClickListener(host);
        inputView = findViewById(R.id.et_feedback);
        // The lambda reads bottomBar when the view is clicked, not now, so the field being
        // assigned on the next line is in time.
        inputView.setOnClickListener(v -> bottomBar.setVisibility(View.VISIBLE));
        bottomBar = findViewById(R.id.ll_bottom_bar);
        feedbackView = findViewById(R.id.ll_feedback);
        findViewById(R.id.iv_feedback_more).setOnClickListener(new FeedbackToggleListener(this));
        // The send button is routed to this activity's onClick, which passes any other view id on
        // to the superclass.
        findViewById(R.id.tv_feedback_send).setOnClickListener(this);
        findViewById(R.id.tv_feedback_write).setOnClickListener(v -> bottomBar.setVisibility(View.VISIBLE));
        gridView = findViewById(R.id.gv_images);
        gridAdapter = new ImageAdapter(this);
        gridView.setAdapter(gridAdapter);
        // With no pictures the grid holds only the add tile in a single column; the success path
        // of sending sets the same value again after clearing.
        gridView.setNumColumns(1);
        loadingDialog = new LoadingDialog(this);
        // The list loads once at creation; later loads come from a pull, from a successful send,
        // or from other callers of refresh.
        refresh(this);
    }

    /** Send: the text and the uploaded pictures go to the server, then the list reloads. */
    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.tv_feedback_send) {
            super.onClick(v);
            return;
        }
        // Text is trimmed first, so input made only of spaces counts as empty and is rejected
        // without a request.
        String content = inputView.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(this, "请输入您要反馈的问题");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userID", PrefsUtil.getUserId(this));
        params.put("content", content);
        // URLs are joined with commas: ["a.jpg", "b.jpg"] becomes "a.jpg,b.jpg", and a composer
        // with no pictures sends an empty value.
        params.put("images", TextUtils.join(",", ImageAdapter.getImages(gridAdapter)));
        loadingDialog.showLoading(this, "正在提交...", true, null);
        SCApplication.requestQueue.add(new ApiRequest(params, Request.Method.POST, ApiUrls.FEEDBACK_SUBMIT_URL, response -> {
            loadingDialog.dismiss();
            JSONObject answer = parse(response);
            // Only result 1 counts as success; an unparsable body becomes an empty object whose
            // result reads as 0, so it shows errMsg or the default text.
            if (answer.optInt("result") != 1) {
                ToastUtil.show(this, answer.optString("errMsg", "提交失败，请稍后重试"));
                return;
            }
            ToastUtil.show(this, "提交成功，我们会尽快回复您");
            inputView.setText("");
            // The picture list is cleared in place and then notifyDataSetChanged is called,
            // leaving only the add tile in the grid.
            ImageAdapter.getImages(gridAdapter).clear();
            gridView.setNumColumns(1);
            gridAdapter.notifyDataSetChanged();
            feedbackView.setVisibility(View.GONE);
            refresh(this);
        }, error -> {
            loadingDialog.dismiss();
            // Both callbacks dismiss the loading dialog first, so it closes whether the request
            // succeeds or fails.
            ApiRequest.handleError(this);
        }));
    }

    /**
     * Never throws: a body that is not a JSON object gives an empty object, and callers then treat
     * it as a failed result.
     */
    static JSONObject parse(String response) {
        try {
            return new JSONObject(response);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** A picked picture is uploaded off the UI thread; its URL then joins the grid. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful PICK_PICTURE result that carries a URI is handled; a cancelled pick or
        // any other request code is ignored.
        if (requestCode == PICK_PICTURE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            imageUri = data.getData();
            // This dialog is not cancelable, so the user cannot leave it while the upload runs on
            // the pool thread.
            loadingDialog.showLoading(this, "图片上传中...", false, null);
            DisplayUtil.getExecutor().pool.execute(new ProblemFeedBackUploadRunnable(this));
        }
    }

    public static void refresh(ProblemFeedBackActivity a) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", PrefsUtil.getUserId(a));
        // The spinner is also turned on for loads that were not started by a pull; both callbacks
        // turn it off again.
        a.refreshLayout.setRefreshing(true);
        SCApplication.requestQueue.add(new ApiRequest(params, Request.Method.POST, ApiUrls.FEEDBACK_LIST_URL, response -> {
            a.refreshLayout.setRefreshing(false);
            JSONObject answer = parse(response);
            JSONArray list = answer.optJSONArray("list");
            // On failure, or when the list is missing, the current rows stay as they were and only
            // a toast is shown.
            if (answer.optInt("result") != 1 || list == null) {
                ToastUtil.show(a, answer.optString("errMsg", "加载失败"));
                return;
            }
            // The old rows are cleared before the new ones are added, so each load replaces the
            // list rather than appending to it.
            a.host.beans.clear();
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                ProblemFeedBean bean = new ProblemFeedBean();
                bean.id = item.optString("id");
                bean.problem = item.optString("problem");
                bean.feedContent = item.optString("feedContent");
                bean.time = item.optString("time");
                JSONArray images = item.optJSONArray("images");
                // A missing images array is treated like an empty one: the loop condition stops
                // before any read.
                for (int j = 0; images != null && j < images.length(); j++) bean.images.add(images.optString(j));
                a.host.beans.add(bean);
            }
            a.host.notifyDataSetChanged();
        }, error -> {
            a.refreshLayout.setRefreshing(false);
            ApiRequest.handleError(a);
        }));
    }

    /**
     * These static accessors hand this screen's objects to the listener and runnable classes built
     * around the activity.
     */
    public static Activity getActivity(ProblemFeedBackActivity a) {
        return a;
    }

    public static Context getContext(ProblemFeedBackActivity a) {
        return a;
    }

    public static Uri getImageUri(ProblemFeedBackActivity a) {
        return a.imageUri;
    }

    public static View getFeedbackView(ProblemFeedBackActivity a) {
        return a.feedbackView;
    }

    public static EditText getInputView(ProblemFeedBackActivity a) {
        return a.inputView;
    }

    public static View getBottomBar(ProblemFeedBackActivity a) {
        return a.bottomBar;
    }

    public static GridView getGridView(ProblemFeedBackActivity a) {
        return a.gridView;
    }

    public static ImageAdapter getGridAdapter(ProblemFeedBackActivity a) {
        return a.gridAdapter;
    }

    public static LoadingDialog getLoadingDialog(ProblemFeedBackActivity a) {
        return a.loadingDialog;
    }

    /** The list of the user's feedback; "全文" shows a feedback in full, a replied row its reply. */
    public static class FeedBackHost extends BaseAdapter implements AdapterView.OnItemClickListener {
        public final ProblemFeedBackActivity activity;
        public final List<ProblemFeedBean> beans = new ArrayList<>();

        public FeedBackHost(ProblemFeedBackActivity activity) {
            this.activity = activity;
        }

        public static Activity getActivity(FeedBackHost host) {
            return host.activity;
        }

        @Override
        public int getCount() {
            return beans.size();
        }

        @Override
        public ProblemFeedBean getItem(int position) {
            return beans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are simply the row positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused, but its texts and its "全文" listener are set again on every
            // bind.
            View row = convertView != null ? convertView : LayoutInflater.from(activity).inflate(R.layout.item_problem_feedback, parent, false);
            ProblemFeedBean bean = beans.get(position);
            ((TextView) row.findViewById(R.id.tv_problem)).setText(bean.getProblem());
            ((TextView) row.findViewById(R.id.tv_time)).setText(bean.time);
            // A row counts as replied when its feedContent is non-empty; the same test decides the
            // label here and the click in onItemClick.
            boolean replied = !TextUtils.isEmpty(bean.getFeedContent());
            ((TextView) row.findViewById(R.id.tv_reply_state)).setText(replied ? "已回复" : "待回复");
            // A new listener is made on each bind for the current bean, so a recycled row never
            // opens the text of an earlier bean.
            row.findViewById(R.id.tv_all_text).setOnClickListener(new OpenTextClickListener(new FeedBackInputHolder(this, bean)));
            return row;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ProblemFeedBean bean = beans.get(position);
            // Tapping a row that has no reply does nothing.
            if (!TextUtils.isEmpty(bean.getFeedContent())) {
                // The bean goes as an extra, which compiles only because ProblemFeedBean is
                // Serializable or Parcelable.
                activity.startActivity(new Intent(activity, ProblemFeedBackDetail.class).putExtra("bean", bean));
            }
        }
    }

    /** The uploaded pictures of the feedback being written, then the tile that adds one. */
    public static class ImageAdapter extends BaseAdapter {
        public final ProblemFeedBackActivity activity;
        /**
         * The URLs of pictures that have already been uploaded, in the order they were added; the
         * send joins them in this order.
         */
        public final List<String> images = new ArrayList<>();

        public ImageAdapter(ProblemFeedBackActivity activity) {
            this.activity = activity;
        }

        public static List<String> getImages(ImageAdapter adapter) {
            return adapter.images;
        }

        public static class ImageViewHolder {
            public ImageView imageView;
        }

        @Override
        public int getCount() {
            // There is always one extra cell for the add tile: with 2 pictures the count is 3,
            // positions 0 and 1 are pictures and 2 is the tile.
            return images.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // The add tile has no item and returns null.
            return position < images.size() ? images.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh cell and ignores convertView, so no cell keeps a listener
            // or image request from an earlier position.
            View cell = LayoutInflater.from(activity).inflate(R.layout.item_feedback_image, parent, false);
            ImageViewHolder holder = new ImageViewHolder();
            holder.imageView = cell.findViewById(R.id.iv_image);
            View delete = cell.findViewById(R.id.iv_delete);
            // The position equal to the picture count is the trailing add tile, which has its
            // delete mark hidden.
            if (position == images.size()) {
                holder.imageView.setImageResource(R.drawable.friend_add_pic);
                delete.setVisibility(View.GONE);
                cell.setOnClickListener(v -> activity.startActivityForResult(new Intent(activity, BottomCameraActivity.class), PICK_PICTURE));
            } else {
                String url = images.get(position);
                // The delete listener is given the position as it was at this bind.
                delete.setOnClickListener(new RemoveItemClickListener(this, position));
                // In Volley's ImageRequest a max width and height of 0 mean the image is decoded
                // without downscaling; the URL and the holder are passed to the listener.
                SCApplication.requestQueue.add(new ImageRequest(url, new FeedbackImageListener(this, new String[]{url}, holder), 0, 0, ImageView.ScaleType.CENTER_CROP, null, null));
            }
            return cell;
        }
    }
}
