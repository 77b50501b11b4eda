/*
 * Updates the app-update screen when run. It clears the state text and shows the install button.
 * For a non-forced update it then shows the reload button and starts installing the APK under the
 * fixed file name. For a forced update it hides the reload button.
 */
package app.listener;

import android.view.View;

import com.example.stk.AppUpdateActivity;
import com.tools.util.ToolsUtil;

public class ApkDownloadRunnable implements Runnable {
    public final AppUpdateHolder holder;

    public ApkDownloadRunnable(AppUpdateHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        AppUpdateActivity.getStateText(holder.activity).setText("");
        AppUpdateActivity.getInstallButton(holder.activity).setVisibility(View.VISIBLE);
        
        // The APK install is started only on the non-forced branch.
        if (!AppUpdateActivity.isForceUpdate(holder.activity)) {
            AppUpdateActivity.getReloadButton(holder.activity).setVisibility(View.VISIBLE);
            AppUpdateActivity.getReloadButton(holder.activity).setText("");
            
            ToolsUtil.installApk(AppUpdateActivity.getActivity(holder.activity), "lfina.apk");
        } else {
            AppUpdateActivity.getReloadButton(holder.activity).setVisibility(View.GONE);
        }
    }
}
