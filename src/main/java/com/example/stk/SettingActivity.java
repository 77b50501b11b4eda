/*
 * Wires each settings row to a listener object that is built with this activity. Those listeners
 * reach the toast switch, the cache size text and the dialogs through the static accessors at the
 * end of the class. The cache size is worked out by a task on the shared executor rather than on
 * the UI thread. The background-toast switch gets its first state before its listener is attached.
 */
package com.example.stk;

import app.common.helper.DisplayUtil;
import app.listener.AutoDownloadClickListener;
import app.listener.BackgroundToastRunnable;
import app.listener.CacheClearClickListener;
import app.listener.CacheSizeTask;
import app.listener.FinishClickListener;
import app.listener.OpenAccountServerClickListener;
import app.listener.OpenPasswordClickListener;
import app.listener.PageColorClickListener;
import app.listener.SettingSwitchListener;
import app.listener.SettingUpdateOwner;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.shengcai.yjjzs.R;
import com.tools.custom_view.SwitchButtonNew;
import com.tools.util.ToolsUtil;

/**
 * Settings, opened from the user centre: check for an update, the background-toast switch, the
 * cache size and its clearing, the auto-download mode, the password, the account services and the
 * page colour.
 */
public class SettingActivity extends BasePermissionActivity {
    public SwitchButtonNew toastSwitch;
    public TextView cacheSizeView;
    public Dialog progressDialog;
    public Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setupTopBar(true, "设置", "", false);
        // The top bar's left icon is given a listener that finishes this screen.
        topView.findViewById(R.id.iv_top_left).setOnClickListener(new FinishClickListener(this));
        ((TextView) findViewById(R.id.tv_version)).setText("当前版本 " + ToolsUtil.getVersionName(this));
        findViewById(R.id.rl_update).setOnClickListener(new SettingUpdateOwner(this));
        toastSwitch = findViewById(R.id.sb_background_toast);
        // run() is called directly on the UI thread, not submitted, so the switch already holds
        // its initial state when the listener is attached on the next line.
        new BackgroundToastRunnable(this).run();
        toastSwitch.setOnSwitchListener(new SettingSwitchListener(this));
        // cacheSizeView has to be found before CacheSizeTask is submitted below, because the task
        // reaches it through getCacheSizeView.
        cacheSizeView = findViewById(R.id.tv_cache_size);
        findViewById(R.id.rl_clear_cache).setOnClickListener(new CacheClearClickListener(this));
        // This computation runs on the executor so that walking the cache does not block onCreate.
        DisplayUtil.getExecutor().submit(new CacheSizeTask(this));
        findViewById(R.id.rl_auto_download).setOnClickListener(new AutoDownloadClickListener(this));
        findViewById(R.id.rl_page_color).setOnClickListener(new PageColorClickListener(this));
        findViewById(R.id.rl_password).setOnClickListener(new OpenPasswordClickListener(this));
        findViewById(R.id.rl_account).setOnClickListener(new OpenAccountServerClickListener(this));
        // The help row opens the help screen directly, without a listener object of its own.
        findViewById(R.id.rl_help).setOnClickListener(v -> startActivity(new android.content.Intent(this, Speek_HelpActivity.class)));
    }

    public static Activity getActivity(SettingActivity a) {
        return a;
    }

    public static Context getContext(SettingActivity a) {
        return a;
    }

    public static SwitchButtonNew getToastSwitch(SettingActivity a) {
        return a.toastSwitch;
    }

    public static TextView getCacheSizeView(SettingActivity a) {
        return a.cacheSizeView;
    }

    public static Dialog getProgressDialog(SettingActivity a) {
        return a.progressDialog;
    }

    /**
     * Stores the dialog and returns it, so a listener can keep it and use it in one expression.
     */
    public static Dialog setDialog(SettingActivity a, Dialog dialog) {
        a.dialog = dialog;
        return dialog;
    }

    public static Dialog getDialog(SettingActivity a) {
        return a.dialog;
    }
}
