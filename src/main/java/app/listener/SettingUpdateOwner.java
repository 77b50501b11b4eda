/*
 * Handles a tap on the settings screen's update check. Without a connection it shows the
 * no-network notice and stops there, so no dialog opens and no request is queued. Otherwise it
 * keeps a new loading dialog in the activity's progressDialog field and logs and queues a POST
 * with no parameters. The answer goes to SettingUpdateResponseListener and a failure goes to
 * SettingUpdateErrorListener, both built on this owner.
 */
package app.listener;

import android.view.View;

import com.android.volley.Request;
import com.example.stk.SCApplication;
import com.example.stk.SettingActivity;

import java.util.HashMap;

import app.common.net.ApiRequest;
import app.common.net.NetworkUtils;
import app.common.util.ApiUrls;
import app.util.LoadingDialog;

/**
 * The "检查更新" row: asks the server for the app's newest version, behind a loading dialog.
 */
public class SettingUpdateOwner implements View.OnClickListener {
    public final SettingActivity activity;

    public SettingUpdateOwner(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtils.isConnected(activity)) {
            ApiRequest.showNoNetwork(activity);
            return;
        }
        // A second tap replaces the stored reference with a new dialog.
        activity.progressDialog = new LoadingDialog(activity).showLoading(activity, "正在检查更新...", true, null);
        HashMap<String, String> params = new HashMap<>();
        ApiRequest.logRequest(getClass().getSimpleName(), ApiUrls.APP_VERSION_URL, params, "");
        SCApplication.requestQueue.add(new ApiRequest(params, Request.Method.POST, ApiUrls.APP_VERSION_URL,
                new SettingUpdateResponseListener(this), new SettingUpdateErrorListener(this)));
    }
}
