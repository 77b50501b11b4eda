/*
 * Downloads and installs an app update package. onCreate reads the isForce and canGoBack extras
 * and builds the progress, reload and ignore controls. It then either schedules installation of a
 * package already on disk or calls beginDownload. beginDownload asks DownloadManager to fetch
 * downloadUrl into the download directory as lfina.apk with a DownloadCallback, and posts
 * DownloadTimeoutTask ten seconds later. Progress and completion reach updateProgress and
 * handleDownloadResult, which can also be reached through the static postProgress and
 * postDownloadResult. An update state string in PrefsUtil ties runs together: "1" while
 * downloading, "0" after a reset, and "2" makes onCreate look for a finished file.
 */
package com.example.stk;

import app.download.DownloadManager;
import app.ui.listener.DownloadCallback;
import app.listener.DownloadResultRunnable;
import app.listener.DownloadTimeoutTask;
import app.listener.InstallClickListener;
import app.listener.InstallDelayRunnable;
import app.listener.InstallResultRunnable;
import app.listener.AppUpdateBackListener;
import app.listener.IgnoreClickListener;
import app.listener.ProgressUpdateTask;
import app.listener.ReloadClickListener;
import app.listener.ReloadTextClickListener;

import app.common.helper.DisplayUtil;
import app.common.util.PrefsUtil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shengcai.yjjzs.R;
import com.tools.custom_view.RoundProgressBar;

import java.io.File;

public class AppUpdateActivity extends BasePermissionActivity {
    public String downloadUrl;
    public Button installButton;
    public TextView stateText;
    /**
     * Holds the last percent stored through setProgress; beginDownload resets it to 0.
     */
    public int progress;
    public RoundProgressBar progressBar;
    /**
     * In this class, installing, running and paused are written only through the static setters
     * below; until then they keep these initial values.
     */
    public boolean installing = false;
    public boolean running = true;
    public boolean paused = false;
    public String tag = "AppUpdateActivity";
    public Activity activity;
    public TranslateAnimation showAnimation;
    public LinearLayout reloadLine;
    public TextView reloadText;
    public TextView ignoreText;
    public Button reloadButton;
    public TranslateAnimation hideAnimation;
    /**
     * Set from the isForce extra with a default of false; it controls tv_force and is exposed
     * through isForceUpdate.
     */
    public boolean forceUpdate = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_upgrade_app);


        TextView tvForce = findViewById(R.id.tv_force);
        forceUpdate = getIntent().getBooleanExtra("isForce",false);
        if (forceUpdate) {
            tvForce.setVisibility(View.VISIBLE);
        } else {
            tvForce.setVisibility(View.GONE);
        }
        View top_view = findViewById(R.id.top_view);
        top_view.findViewById(R.id.bottomView).setVisibility(View.VISIBLE);
        TextView top_title = top_view.findViewById(R.id.top_title);
        top_title.setText("更新");
        // Without canGoBack the back icon gets no listener and keeps its layout visibility.
        boolean canGoBack = getIntent().getBooleanExtra("canGoBack", false);
        if (canGoBack) {
            ImageView iv_top_left = top_view.findViewById(R.id.iv_top_left);
            iv_top_left.setVisibility(View.VISIBLE);
            iv_top_left.setOnClickListener(new AppUpdateBackListener(this));
        }

        progressBar = findViewById(R.id.roundProgressBar2);
        progressBar.setProgress(0);
        stateText = findViewById(R.id.tv_download_state);
        stateText.setText("正在下载..");
        installButton = findViewById(R.id.install_button);
        installButton.setOnClickListener(new InstallClickListener(this));
        reloadButton = findViewById(R.id.reload_button);
        reloadButton.setOnClickListener(new ReloadClickListener(this));
        // Hide slides the view up by its own full height (Y goes from 0 to -1 times itself) in 500
        // ms; show runs the reverse, from -1 to 0.
        hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        hideAnimation.setDuration(500);
        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        showAnimation.setDuration(500);
        reloadLine = findViewById(R.id.ll_reload_line);
        reloadText = findViewById(R.id.tv_reload);
        // Two colored segments, black then blue, are rendered from HTML into one line.
        reloadText.setText(Html.fromHtml("<font color=#000000>下载不动？</font><font color=#0568cc>戳这里</font>"));
        reloadText.setOnClickListener(new ReloadTextClickListener(this));
        ignoreText = findViewById(R.id.tv_ignore);
        ignoreText.setText("忽略");
        ignoreText.setOnClickListener(new IgnoreClickListener(this));

        // The same URL keys the DownloadManager task and record that are removed when a check
        // fails.
        downloadUrl = PrefsUtil.getUpdateUrl(activity);
        String updateState = PrefsUtil.getUpdateState(activity);
        // Only state "2" triggers the reuse check; every other state goes straight to
        // beginDownload.
        if (updateState.equals("2")) {
            // Reuse an already downloaded package when it passes the check
            File file = new File(DownloadManager.getDownloadDir(activity) + "lfina.apk");
            if (file.exists()) {
                if (DownloadManager.getInstance(activity).checkFile(activity, downloadUrl, file.getAbsolutePath())) {
                    // Installation starts 750 ms later through InstallDelayRunnable; returning
                    // here skips beginDownload, so the verified file is not fetched again.
                    progressBar.postDelayed(new InstallDelayRunnable(this), 750);
                    return;
                } else {
                    // A file that fails the check is discarded: the task and record go, the state
                    // returns to "0", and control falls through to a fresh download.
                    DownloadManager.getInstance(activity).removeTask(downloadUrl);
                    DownloadManager.getInstance(activity).deleteRecord(downloadUrl);
                    PrefsUtil.setUpdateState(activity, "0");
                }
            } else {
                // No file is on disk despite state "2", so the same cleanup runs, then a fresh
                // download.
                DownloadManager.getInstance(activity).removeTask(downloadUrl);
                DownloadManager.getInstance(activity).deleteRecord(downloadUrl);
                PrefsUtil.setUpdateState(activity, "0");
            }
        }
        beginDownload();
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 52 is handled; its result goes to InstallResultRunnable on the UI
        // thread, whatever resultCode says.
        if (requestCode == 52) {
            activity.runOnUiThread(new InstallResultRunnable(this));
        }
    }

    public final void beginDownload() {
        // State "1" is written before the download starts, so a later onCreate that finds "1" does
        // not try to reuse the file.
        PrefsUtil.setUpdateState(activity, "1");
        DownloadManager downloadManager = DownloadManager.getInstance(activity);
        progress = 0;
        // The callback receives this activity and the manager; progress is zeroed first, so a
        // restart through startDownload begins from 0.
        downloadManager.download(activity, downloadUrl, DownloadManager.getDownloadDir(activity), "lfina.apk", new DownloadCallback(this,downloadManager),true);
        // DownloadTimeoutTask runs 10 * 1000 = 10000 ms after the request, posted on reloadLine
        // unconditionally.
        reloadLine.postDelayed(new DownloadTimeoutTask(this), 10 * 1000);
    }

    public final void updateProgress(int percent) {
        // No view is touched here; the percent is wrapped in ProgressUpdateTask and posted through
        // DisplayUtil's shared instance.
        DisplayUtil.getInstance().post(new ProgressUpdateTask(this,percent));
    }



    /**
     * The parameter shadows the field, so the check and cleanup use the URL the caller reports. A
     * passing file is installed after 750 ms through DownloadResultRunnable; a failing or missing
     * file resets the screen for a retry.
     */
    public final void handleDownloadResult(String downloadUrl) {
        File file = new File(DownloadManager.getDownloadDir(activity) + "lfina.apk");
        if (file.exists()) {
            if (DownloadManager.getInstance(activity).checkFile(activity, downloadUrl, file.getAbsolutePath())) {
                progressBar.postDelayed(new DownloadResultRunnable(this), 750);
            } else {
                // On failure the error is shown and the task and record are removed through the
                // manager's tasks and records. The state is set to "0", the install button is
                // replaced by a relabelled reload button, and the ring returns to 0.
                stateText.setText("文件有误，请重新下载");
                DownloadManager downloadManager = DownloadManager.getInstance(activity);
                downloadManager.tasks.remove(downloadUrl);
                downloadManager.records.delete(downloadUrl);
                PrefsUtil.setUpdateState(activity, "0");
                installButton.setVisibility(View.GONE);
                reloadButton.setVisibility(View.VISIBLE);
                reloadButton.setText("重新下载");
                progressBar.setProgress(0);
            }
        } else {
            stateText.setText("文件有误，请重新下载");
            DownloadManager downloadManager = DownloadManager.getInstance(activity);
            downloadManager.tasks.remove(downloadUrl);
            downloadManager.records.delete(downloadUrl);
            PrefsUtil.setUpdateState(activity, "0");
            installButton.setVisibility(View.GONE);
            reloadButton.setVisibility(View.VISIBLE);
            reloadButton.setText("重新下载");
            progressBar.setProgress(0);
        }
    }
    /**
     * The static helpers from here down read or write one field of the given instance, or forward
     * to an instance method, for code that holds an AppUpdateActivity.
     */
    public static Activity getActivity(AppUpdateActivity appUpdateActivity) {
        return appUpdateActivity.activity;
    }

    public static Button getReloadButton(AppUpdateActivity appUpdateActivity) {
        return appUpdateActivity.reloadButton;
    }

    public static boolean isForceUpdate(AppUpdateActivity appUpdateActivity) {
        return appUpdateActivity.forceUpdate;
    }

    public static String getTag(AppUpdateActivity appUpdateActivity) {
        return appUpdateActivity.tag;
    }

    public static boolean isRunning(AppUpdateActivity appUpdateActivity) {
        return appUpdateActivity.running;
    }

    public static boolean isPaused(AppUpdateActivity appUpdateActivity) {
        return appUpdateActivity.paused;
    }

    public static int getProgress(AppUpdateActivity appUpdateActivity) {
        return appUpdateActivity.progress;
    }

    /**
     * Each setter returns the value it stores, so a caller can assign and test in one expression;
     * setPaused, setInstalling and setProgress follow the same pattern.
     */
    public static boolean setRunning(AppUpdateActivity appUpdateActivity, boolean running) {
        appUpdateActivity.running = running;
        return running;
    }

    public static TranslateAnimation getShowAnimation(AppUpdateActivity appUpdateActivity) {
        return appUpdateActivity.showAnimation;
    }

    public static String getDownloadUrl(AppUpdateActivity appUpdateActivity) {
        return appUpdateActivity.downloadUrl;
    }

    public static Button getInstallButton(AppUpdateActivity appUpdateActivity) {
        return appUpdateActivity.installButton;
    }

    public static TextView getStateText(AppUpdateActivity appUpdateActivity) {
        return appUpdateActivity.stateText;
    }

    public static RoundProgressBar getProgressBar(AppUpdateActivity appUpdateActivity) {
        return appUpdateActivity.progressBar;
    }

    /**
     * Restarts through beginDownload: the state becomes "1", progress becomes 0, and a new
     * download request and timeout task are issued.
     */
    public static void startDownload(AppUpdateActivity appUpdateActivity) {
        appUpdateActivity.beginDownload();
    }

    public static TranslateAnimation getHideAnimation(AppUpdateActivity appUpdateActivity) {
        return appUpdateActivity.hideAnimation;
    }

    public static LinearLayout getReloadLine(AppUpdateActivity appUpdateActivity) {
        return appUpdateActivity.reloadLine;
    }

    public static boolean setPaused(AppUpdateActivity appUpdateActivity, boolean paused) {
        appUpdateActivity.paused = paused;
        return paused;
    }

    public static boolean setInstalling(AppUpdateActivity appUpdateActivity, boolean installing) {
        appUpdateActivity.installing = installing;
        return installing;
    }

    public static void postProgress(AppUpdateActivity appUpdateActivity, int percent) {
        appUpdateActivity.updateProgress(percent);
    }

    public static void postDownloadResult(AppUpdateActivity appUpdateActivity, String httpDownloadUrl) {
        appUpdateActivity.handleDownloadResult(httpDownloadUrl);
    }

    public static int setProgress(AppUpdateActivity appUpdateActivity, int progress) {
        appUpdateActivity.progress = progress;
        return progress;
    }

    public static boolean isInstalling(AppUpdateActivity appUpdateActivity) {
        return appUpdateActivity.installing;
    }
}
