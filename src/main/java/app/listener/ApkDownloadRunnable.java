package app.listener;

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
        AppUpdateActivity.getInstallButton(holder.activity).setVisibility(0);
        
        if (!AppUpdateActivity.isForceUpdate(holder.activity)) {
            AppUpdateActivity.getReloadButton(holder.activity).setVisibility(0);
            AppUpdateActivity.getReloadButton(holder.activity).setText("");
            
            ToolsUtil.installApk(AppUpdateActivity.getActivity(holder.activity), "lfina.apk");
        } else {
            AppUpdateActivity.getReloadButton(holder.activity).setVisibility(8);
        }
    }
}
