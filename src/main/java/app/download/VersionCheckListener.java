/*
 * Handles a Volley version-check response for one plan. It reads the first item of the response's
 * data array and compares the server's update time with the time stored for planId. When the
 * server time is newer and no downloading flag is set, it queues the stored DownloadInfo with
 * DownLoadService and broadcasts DownloadActions.ACTION_UPDATE. Any parse or lookup failure is
 * printed and ignored.
 */
package app.download;

import app.paper.model.DownloadInfo;
import app.common.helper.DisplayUtil;
import app.common.util.PrefsUtil;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import com.android.volley.Response;
import com.example.stk.SCApplication;
import com.tools.donwload.DownLoadService;
import com.tools.donwload.DownloadReceiver;

import org.json.JSONArray;
import org.json.JSONObject;

public class VersionCheckListener implements Response.Listener {
    public final String planId;

    public VersionCheckListener(QuestionBankDownloadManager manager, String planId) {
        this.planId = planId;
    }

    @Override
    public void onResponse(Object response) {
        String jsonText = (String) response;
        try {
            JSONArray jsonArray = DisplayUtil.parseArray(jsonText, "data");
            // An absent or empty data array leaves nothing to check.
            if (jsonArray == null || jsonArray.length() == 0) {
                return;
            }
            JSONObject data = DisplayUtil.getArrayItem(jsonArray, 0);
            int version = DisplayUtil.getInteger(data, "Version", 0).intValue();
            JSONObject tkTime = DisplayUtil.getObject(data, "tkTime", new JSONObject());
            long serverTime = 0;
            // The time is read only when status is "1". Otherwise serverTime stays 0 and cannot
            // exceed any non-negative stored time.
            boolean hasStatus = "1".equals(DisplayUtil.getString(tkTime, "status", ""));
            if (hasStatus) {
                String timeStr = DisplayUtil.getString(tkTime, "time", "");
                serverTime = DisplayUtil.parseTime(timeStr, "yyyy-MM-dd HH:mm:ss");
            }

            long localTime = PrefsUtil.getLastUpdateTime(SCApplication.appContext, planId);
            // With server 2000, stored 1000 and no flag set, an update starts. A flag of "1",
            // which this method itself sets when queueing, blocks a repeat.
            boolean needUpdate = serverTime > localTime && !"1".equals(PrefsUtil.getDownloadingFlag(SCApplication.appContext, planId));

            if (needUpdate) {
                // A non-numeric planId makes parseInt throw into the catch. A null result means no
                // stored info, so nothing is queued.
                Object result = PrefsUtil.findDownloadInfo(SCApplication.appContext, 3, Integer.parseInt(planId), null);
                if (result != null) {
                    DownloadInfo info = (DownloadInfo) result;
                    PrefsUtil.setDownloadingFlag(SCApplication.appContext, info.questionId, "1");
                    PrefsUtil.setDownloadState(SCApplication.appContext, info.questionId, 0);

                    DownLoadService.addTask(info.questionId, info);
                    Intent intent = new Intent();
                    intent.setAction(DownloadActions.ACTION_UPDATE);
                    // From Android O, most implicit broadcasts are not delivered to manifest
                    // receivers, so the intent names DownloadReceiver explicitly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ComponentName name = new ComponentName(SCApplication.appContext, DownloadReceiver.class);
                        intent.setComponent(name);
                    }
                    intent.putExtra("questionID", info.questionId);
                    SCApplication.appContext.sendBroadcast(intent);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
