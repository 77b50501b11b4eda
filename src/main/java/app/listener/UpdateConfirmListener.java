/*
 * Closes the update dialog, then opens AppUpdateActivity with canGoBack true and an isForce flag
 * worked out from the stored lowest version.
 */
package app.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.common.util.PrefsUtil;

import com.example.stk.AppUpdateActivity;
import com.example.stk.SettingActivity;
import com.tools.util.ToolsUtil;

/** "立即更新": opens the update screen; below the lowest supported version the update is forced. */
public class UpdateConfirmListener implements View.OnClickListener {
    public final SettingUpdateResponseListener owner;

    public UpdateConfirmListener(SettingUpdateResponseListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        SettingActivity.getDialog(owner.owner.activity).dismiss();
        Activity activity = SettingActivity.getActivity(owner.owner.activity);
        String lowest = PrefsUtil.getLowestVersion(activity);
        // Force is true only when the stored lowest version is non-empty and compareVersion of the
        // installed name against it is negative, so an empty value never forces.
        boolean force = !lowest.isEmpty() && ToolsUtil.compareVersion(ToolsUtil.getVersionName(activity), lowest) < 0;
        activity.startActivity(new Intent(activity, AppUpdateActivity.class).putExtra("canGoBack", true).putExtra("isForce", force));
    }
}
