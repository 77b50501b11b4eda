/*
 * Tries the update install again after the user comes back from the unknown-sources setting.
 */
package app.listener;

import android.os.Build;

import app.common.util.ToastUtil;

import com.example.stk.AppUpdateActivity;
import com.tools.util.ToolsUtil;

/**
 * Back from the "install unknown apps" setting (request 52): installs if it was allowed.
 */
public class InstallResultRunnable implements Runnable {
    public final AppUpdateActivity activity;

    public InstallResultRunnable(AppUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Below API 26 there is no per-app permission, so the install starts at once. From 26 on,
        // canRequestPackageInstalls tells whether the user granted it, and a refusal only shows a
        // toast.
        if (Build.VERSION.SDK_INT < 26 || AppUpdateActivity.getActivity(activity).getPackageManager().canRequestPackageInstalls()) {
            ToolsUtil.installApk(AppUpdateActivity.getActivity(activity), "lfina.apk");
        } else {
            ToastUtil.show(activity, "未允许安装应用，无法完成更新");
        }
    }
}
