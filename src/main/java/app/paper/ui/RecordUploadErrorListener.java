/*
 * Handles a failed upload of a practice record. The record the listener was built with is stored
 * in the preferences as pending sync, and the caller's callback, if one was given, then hears that
 * syncing this course's paper failed.
 */
package app.paper.ui;

import app.common.util.PrefsUtil;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 做题记录上传错误监听器
 */
public final class RecordUploadErrorListener implements Response.ErrorListener {
    /**
     * Keeps the full record so it can be saved as pending without the original request.
     */
    public final Context context;
    public final String userId;
    public final String courseId;
    public final String paperId;
    public final String recordInfo;
    public final long timestamp;
    public final long duration;
    public final PayCallback callback;
    
    public RecordUploadErrorListener(Context context, String userId, String courseId,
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
    public void onErrorResponse(VolleyError error) {
        // The record is stored before the callback runs, so it stays pending even if the callback
        // throws.
        PrefsUtil.savePendingSync(context, userId, courseId, paperId,
                recordInfo, timestamp, duration);
        // A null callback is allowed; the record is still stored.
        if (callback != null) {
            callback.onSyncFailed(courseId, paperId);
        }
    }
}
