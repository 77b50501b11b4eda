/*
 * Handles the reply to uploading a paper's answer record. A result of "1" with data stores the
 * server data locally, marks the paper synced, drops the pending-sync entry and tells the
 * callback. Any other result saves the record, timestamp and duration as pending and reports
 * onSyncFailed. A reply without result, or a success without data, does nothing.
 */
package app.paper.ui;

import app.common.net.ResponseParser;
import app.common.util.PrefsUtil;

import android.app.Activity;
import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * 做题记录上传响应监听器
 */
public final class RecordUploadListener implements Response.Listener<String> {
    public final Context context;
    public final String userId;
    public final String courseId;
    public final String paperId;
    public final String recordInfo;
    public final long timestamp;
    public final long duration;
    public final PayCallback callback;
    
    public RecordUploadListener(Context context, String userId, String courseId, 
                                String paperId, String recordInfo,
                                long timestamp, long duration, PayCallback callback) {
        this.context = context;
        this.userId = userId;
        this.courseId = courseId;
        this.paperId = paperId;
        this.recordInfo = recordInfo;
        this.timestamp = timestamp;
        this.duration = duration;
        this.callback = callback;
    }
    
    @Override
    public void onResponse(String response) {
        // Decoding sits outside the try, so an exception it throws leaves onResponse uncaught.
        String result = ResponseParser.decode(response);
        
        try {
            JSONObject json = new JSONObject(result);
            if (json.has("result")) {
                String status = json.getString("result");
                // result is read as a string and compared with "1"; anything else, such as "0",
                // counts as a failure.
                if (!"1".equals(status)) {
                    // 同步失败
                    PrefsUtil.savePendingSync(context, userId, courseId, paperId, 
                            recordInfo, timestamp, duration);
                    if (callback != null) {
                        callback.onSyncFailed(courseId, paperId);
                    }
                } else {
                    // 同步成功
                    if (json.has("data")) {
                        String remoteData = json.getString("data");
                        AnswerDatabase db = AnswerDatabase.open(context, userId, courseId);
                        db.updateData(courseId, paperId, remoteData);
                        db.markSynced(courseId, paperId);
                        db.close();
                        // These steps finish before the Activity cast below. If context is not an
                        // Activity, the database and pending entry are already updated, while the
                        // sync time and callback are skipped.
                        PrefsUtil.removePendingSync(context, userId, courseId, paperId);
                        
                        Activity activity = (Activity) context;
                        // The stored sync time is overwritten with this upload's duration only
                        // when it is already positive; a stored 0 stays 0.
                        if (PrefsUtil.getSyncTime(activity, courseId) > 0L) {
                            PrefsUtil.setSyncTime(activity, courseId, duration);
                        }
                        
                        if (callback != null) {
                            callback.onSyncSucceeded(courseId, paperId);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
