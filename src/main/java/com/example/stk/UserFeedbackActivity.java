/*
 * Collects feedback text and up to four pictures. Pictures come back from BottomCameraActivity
 * through onActivityResult. Each one is decoded at reduced size into the adapter, and its URI
 * string goes into selectedPaths. Submitting checks the text, shows the loading dialog, sets the
 * loading flag, and hands the text plus a copy of the paths to UserFeedbackHost on the executor
 * pool. The adapter's notifyDataSetChanged hides the add tile once four pictures are held.
 */
package com.example.stk;

import app.common.helper.DisplayUtil;
import app.common.util.ToastUtil;
import app.listener.FeedbackRemoveClick;
import app.listener.UserFeedbackHost;
import app.util.LoadingDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.shengcai.yjjzs.R;
import com.tools.bean.FeedbackBean;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈: a short text with up to four pictures, sent to the server off the UI thread.
 */
public class UserFeedbackActivity extends BasePermissionActivity {
    /**
     * Request code for the picture picker; onActivityResult ignores any result with a different
     * code.
     */
    public static final int PICK_PICTURE = 72;
    public static final int MAX_PICTURES = 4;
    public EditText contentView;
    public GridView gridView;
    public FeedbackAdapter adapter;
    /**
     * Runs parallel to adapter.beans: both are appended together in onActivityResult, so index i
     * refers to the same picture in each.
     */
    public final List<String> selectedPaths = new ArrayList<>();
    public Dialog dialog;
    /**
     * Blocks a second submit while one is in flight; it is set through setLoading just before the
     * upload starts.
     */
    public boolean loading;
    public View addView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_feedback);
        setupTopBar(true, "意见反馈", "", false);
        contentView = findViewById(R.id.et_content);
        gridView = findViewById(R.id.gv_pics);
        adapter = new FeedbackAdapter(this);
        gridView.setAdapter(adapter);
        // One column to start with; each picked picture resets the count to pictures + 1.
        gridView.setNumColumns(1);
        dialog = new LoadingDialog(this);
        addView = findViewById(R.id.iv_add_pic);
        addView.setOnClickListener(v -> startActivityForResult(new Intent(this, BottomCameraActivity.class), PICK_PICTURE));
        // The activity handles the submit tap itself in onClick.
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.tv_submit) {
            // Taps on any other view fall through to the base class.
            super.onClick(v);
            return;
        }
        // While an upload is running, further submit taps do nothing.
        if (loading) return;
        // The text is trimmed first, so input made only of spaces counts as empty.
        if (TextUtils.isEmpty(contentView.getText().toString().trim())) {
            ToastUtil.show(this, "请输入反馈内容");
            return;
        }
        ((LoadingDialog) dialog).showLoading(this, "正在提交...", false, null);
        setLoading(this, true);
        // Copying the list means pictures added or removed after this point do not change what is
        // sent.
        DisplayUtil.getExecutor().pool.execute(new UserFeedbackHost(this, contentView.getText().toString().trim(), new ArrayList<>(selectedPaths)));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a result without a URI leaves everything
        // unchanged.
        if (requestCode != PICK_PICTURE || resultCode != RESULT_OK || data == null || data.getData() == null) return;
        Uri uri = data.getData();
        // try-with-resources closes the stream on both success and failure.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 4 decodes at a quarter of the width and height, so a 4000×3000
            // photo becomes 1000×750, one sixteenth of the pixels.
            options.inSampleSize = 4;
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            // An undecodable stream throws into the catch, so nothing is added and only the toast
            // appears.
            if (bitmap == null) throw new IllegalArgumentException(uri.toString());
            adapter.beans.add(new FeedbackBean(uri.toString(), bitmap));
            selectedPaths.add(uri.toString());
            adapter.notifyDataSetChanged();
            // One column per picture plus one, so two pictures give three columns.
            gridView.setNumColumns(adapter.getCount() + 1);
        } catch (Exception e) {
            ToastUtil.show(this, "图片读取失败");
        }
    }

    public static FeedbackAdapter getAdapter(UserFeedbackActivity a) {
        return a.adapter;
    }

    public static List<String> getSelectedPaths(UserFeedbackActivity a) {
        return a.selectedPaths;
    }

    public static GridView getGridView(UserFeedbackActivity a) {
        return a.gridView;
    }

    public static Dialog getDialog(UserFeedbackActivity a) {
        return a.dialog;
    }

    public static boolean setLoading(UserFeedbackActivity a, boolean loading) {
        a.loading = loading;
        return loading;
    }

    public static Activity getActivity(UserFeedbackActivity a) {
        return a;
    }

    public static EditText getContentView(UserFeedbackActivity a) {
        return a.contentView;
    }

    /** The picked pictures, each with its delete icon. */
    public static class FeedbackAdapter extends BaseAdapter {
        public final UserFeedbackActivity activity;
        public final List<FeedbackBean> beans = new ArrayList<>();

        public FeedbackAdapter(UserFeedbackActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return beans.size();
        }

        @Override
        public Object getItem(int position) {
            // A position past the end returns null instead of throwing.
            return position < beans.size() ? beans.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on every call; convertView is ignored.
            View cell = LayoutInflater.from(activity).inflate(R.layout.item_feedback_image, parent, false);
            ((ImageView) cell.findViewById(R.id.iv_image)).setImageBitmap(beans.get(position).bitmap);
            cell.findViewById(R.id.iv_delete).setOnClickListener(new FeedbackRemoveClick(this, position));
            cell.findViewById(R.id.iv_image).setOnClickListener(v -> activity.startActivity(new Intent(activity, MediaPreviewActivity.class)
                    .putExtra("path", beans.get(position).getBmpPath())));
            return cell;
        }

        /** The add tile beside the grid shows while there are fewer than four pictures. */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // Four pictures hide the add tile. onActivityResult does not count pictures itself, so
            // hiding this tile is what keeps the total at MAX_PICTURES.
            activity.addView.setVisibility(beans.size() < MAX_PICTURES ? View.VISIBLE : View.GONE);
        }
    }
}
