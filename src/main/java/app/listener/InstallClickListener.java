/*
 * Install button of the update screen: it flags the screen as installing, then hands the
 * downloaded lfina.apk to the shared install helper.
 */
package app.listener;

import android.view.View;

import com.example.stk.AppUpdateActivity;
import com.tools.util.ToolsUtil;

public class InstallClickListener implements View.OnClickListener {
    public final AppUpdateActivity activity;

    public InstallClickListener(AppUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The flag is set before the installer starts.
        AppUpdateActivity.setInstalling(activity, true);
        ToolsUtil.installApk(AppUpdateActivity.getActivity(activity), "lfina.apk");
    }
}
