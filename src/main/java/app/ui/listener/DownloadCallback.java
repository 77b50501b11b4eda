package app.ui.listener;

import app.common.util.PrefsUtil;
import app.download.DownloadManager;

import android.view.View;

import com.example.stk.AppUpdateActivity;

/**
 * Hears the update's download: the progress goes to the ring (below 100 until the file is
 * checked), the end to the file check, a failure to the "重新下载" button. It is called on the
 * download's thread.
 */
public class DownloadCallback implements app.download.DownloadCallback {
    public final AppUpdateActivity activity;
    public final DownloadManager manager;

    public DownloadCallback(AppUpdateActivity activity, DownloadManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

    @Override
    public void onProgress(int progress) {
        AppUpdateActivity.postProgress(activity, Math.min(progress, 99));
    }

    @Override
    public void onFinish() {
        AppUpdateActivity.getActivity(activity).runOnUiThread(() ->
                AppUpdateActivity.postDownloadResult(activity, AppUpdateActivity.getDownloadUrl(activity)));
    }

    @Override
    public void onError(Exception e) {
        // The record stays, so "重新下载" resumes from the bytes already on disk.
        PrefsUtil.setUpdateState(activity, "0");
        AppUpdateActivity.getActivity(activity).runOnUiThread(() -> {
            AppUpdateActivity.getStateText(activity).setText("下载失败，请检查网络后重新下载");
            AppUpdateActivity.getReloadButton(activity).setText("重新下载");
            AppUpdateActivity.getReloadButton(activity).setVisibility(View.VISIBLE);
        });
    }
}
