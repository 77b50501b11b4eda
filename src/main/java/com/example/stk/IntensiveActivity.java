package com.example.stk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.shengcai.yjjzs.R;

import app.common.helper.DisplayUtil;
import app.listener.IntensiveCloseClick;
import app.listener.IntensiveLoadTask;
import app.util.LoadingDialog;

/**
 * Intensive practice of a question bank: a paper of the questions not yet answered right, from
 * the bank's downloaded copy when it loads, else from the server. Extras: questionID, paperName,
 * tkBuy, freeCount (passed on to the paper under "bundle").
 */
public class IntensiveActivity extends BasePermissionActivity {
    public static class IntensiveHost {
        public final IntensiveActivity activity;

        public IntensiveHost(IntensiveActivity activity) {
            this.activity = activity;
        }
    }

    public Dialog loadingDialog;

    public static Activity getHostActivity(IntensiveActivity a) {
        return a;
    }

    public static Activity getActivity(IntensiveActivity a) {
        return a;
    }

    public static Dialog getLoadingDialog(IntensiveActivity a) {
        return a.loadingDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intensive);
        setupTopBar(false, "强化练习", "", false);
        findViewById(R.id.tv_close).setOnClickListener(new IntensiveCloseClick(this));
        findViewById(R.id.tv_start).setOnClickListener(v -> {
            loadingDialog = new LoadingDialog(this).showLoading(this, "正在组卷...", true, null);
            DisplayUtil.getExecutor().submit(new IntensiveLoadTask(new IntensiveHost(this)));
        });
    }
}
