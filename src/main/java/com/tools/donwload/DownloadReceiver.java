package com.tools.donwload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.volley.Request;
import com.example.stk.SCApplication;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.common.net.ApiRequest;
import app.common.net.ResponseParser;
import app.common.util.ApiUrls;
import app.common.util.PrefsUtil;
import app.download.DownloadActions;
import app.paper.model.DownloadInfo;

/**
 * Starts a question bank's download on DownloadActions.ACTION_START (asked by the user) and
 * ACTION_UPDATE (a newer version on the server: the bank as it is now, with the md5 and size that
 * its home gives).
 */
public class DownloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String id = intent.getStringExtra("questionID");
        if (!DownloadActions.ACTION_UPDATE.equals(intent.getAction())) {
            DownLoadService.start(context, id);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("questionID", id);
        params.put("userID", PrefsUtil.getUserId(context));
        SCApplication.requestQueue.add(new ApiRequest(params, Request.Method.POST, ApiUrls.TK_HOME_URL, response -> {
            DownloadInfo info = DownLoadService.infos.get(id);
            try {
                JSONObject home = new JSONObject(ResponseParser.unwrap(response));
                info.fileKey = home.getString("md5");
                info.totalSize = String.valueOf(home.getInt("size"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            DownLoadService.start(context, id);
        }, error -> DownLoadService.start(context, id)));
    }
}
