/*
 * Click handler that saves the chosen avatar. With no choice it just closes the screen. Otherwise
 * it shows a progress dialog, builds a POST with user id, index and token, and queues it. This
 * listener is handed to both callbacks so they can reach the activity and its helper.
 */
package app.listener;

import android.app.Activity;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.example.stk.SCApplication;
import com.example.stk.UpdateHeadActivity;

import java.util.HashMap;
import java.util.Map;

import app.common.net.ApiRequest;
import app.common.util.ApiUrls;
import app.util.FileVerifier;
import app.common.util.PrefsUtil;

public class SaveHeadClickListener implements View.OnClickListener {
    public final UpdateHeadActivity activity;
    public SaveHeadClickListener(UpdateHeadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int index = ((UpdateHeadActivity.HeadListAdapter) UpdateHeadActivity.getRecyclerView(activity).getAdapter()).selectedPosition;
        // A selected position of 0 or below, e.g. 0 or -1, closes the screen and sends no request.
        if (index <= 0) {
            activity.activity.finish();
        } else {
            // A new progress dialog replaces the stored helper only when one exists and is not
            // already showing.
            if (UpdateHeadActivity.getHelper(activity) != null && !UpdateHeadActivity.getHelper(activity).isShowing()) UpdateHeadActivity.setHelper(activity, UpdateHeadActivity.getHelper(activity).create(activity.activity, "正在保存头像...", true, null));
            RequestQueue queue = SCApplication.requestQueue;
            Activity a = activity.activity;
            String url = ApiUrls.UPDATE_HEAD_URL;
            Map<String, String> params = new HashMap<>();
            try {
                String userId = PrefsUtil.getUserId(a);
                // The token is derived from a string holding both the user id and the index, so it
                // changes with either value sent.
                String token = FileVerifier.makeToken("UpdateHead_" + userId + "_" + index + "_TOKEN_SALT");
                params.put("userID", userId);
                params.put("index", String.valueOf(index));
                params.put("token", token);
                ApiRequest.logRequest("接口", ApiUrls.UPDATE_HEAD_URL, params, "修改用户头像");
            } catch (Exception e) {
                e.printStackTrace();
            }
            UpdateHeadResponseListener successListener = new UpdateHeadResponseListener(this);
            HeadUpdateErrorListener errorListener = new HeadUpdateErrorListener(this);
            ApiRequest request = new ApiRequest(params, Request.Method.POST, url, successListener, errorListener);
            queue.add(request);
        }
    }
}
