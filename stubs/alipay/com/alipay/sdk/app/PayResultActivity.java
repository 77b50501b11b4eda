/*
 * Stand-in for a class of the Alipay SDK, which the app imports and which can't be had. Its
 * nested a_2 is not payment: the app uses it as its own network helper, so it does that work for
 * real against the app's server (ApiUrls).
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.content.Context;

import com.android.volley.Request;
import com.example.stk.SCApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.common.net.ApiRequest;
import app.common.net.NetworkUtils;
import app.common.util.ApiUrls;
import app.common.util.PrefsUtil;
import app.paper.model.AnswerRecord;
import app.paper.ui.DeleteAnswerListener;
import app.paper.ui.RecordUploadErrorListener;
import app.paper.ui.RecordUploadListener;
import app.paper.ui.PayCallback;
import app.paper.ui.RemoveFavoriteErrorListener;
import app.paper.ui.RemoveFavoriteListener;

public class PayResultActivity {
    public static class a_2 {
        /** Uploads an answer file of the user; returns the server's answer (on a background thread). */
        public static String a(Activity activity, String userId, byte[] file) throws Exception {
            return NetworkUtils.send(ApiUrls.ANSWER_FILE_URL + "?userID=" + userId, "application/octet-stream", file);
        }

        /**
         * Uploads the answer records of one paper of a question bank (courseId). The server's
         * answer goes to RecordUploadListener, which marks them synced and tells the callback.
         */
        public static void a(Context context, String courseId, ArrayList<AnswerRecord> records, String recordInfo, long start, long end, PayCallback callback) {
            String userId = PrefsUtil.getUserId(context);
            String paperId = records.get(0).paperId;
            JSONArray rows = new JSONArray();
            try {
                for (AnswerRecord r : records) {
                    rows.put(new JSONObject().put("id", r.id).put("chapterId", r.chapterId).put("type", r.type)
                            .put("content", r.content).put("answer", r.answer).put("userAnswer", r.userAnswer)
                            .put("resultState", r.resultState).put("time", r.time));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Map<String, String> params = new HashMap<>();
            params.put("userID", userId);
            params.put("questionID", courseId);
            params.put("paperID", paperId);
            params.put("records", rows.toString());
            params.put("recordInfo", recordInfo);
            params.put("start", String.valueOf(start));
            params.put("end", String.valueOf(end));
            SCApplication.requestQueue.add(new ApiRequest(params, Request.Method.POST, ApiUrls.RECORD_UPLOAD_URL,
                    new RecordUploadListener(context, userId, courseId, paperId, recordInfo, start, end, callback),
                    new RecordUploadErrorListener(context, userId, courseId, paperId, recordInfo, start, end, callback)));
        }

        /** The JSON body of GetQustionsForClient: the paper and its question bank. */
        public static JSONObject e(String paperId, String courseId) {
            JSONObject body = new JSONObject();
            try {
                body.put("paperID", paperId).put("questionID", courseId).put("userID", PrefsUtil.getUserId(SCApplication.appContext));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return body;
        }

        /** Uploads an image; returns the server's answer, null when it can't be sent (on a background thread). */
        public static String a(Activity activity, byte[] image) {
            try {
                return NetworkUtils.send(ApiUrls.IMAGE_UPLOAD_URL + "?userID=" + PrefsUtil.getUserId(activity), "image/jpeg", image);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /** Takes the question out of the user's favourites on the server (by its favourite id). */
        public static void b(Context context, AnswerRecord question, String courseId) {
            String userId = PrefsUtil.getUserId(context);
            Map<String, String> params = new HashMap<>();
            params.put("method", "remove");
            params.put("userID", userId);
            params.put("favoriteID", question.favoriteId);
            SCApplication.requestQueue.add(new ApiRequest(params, Request.Method.POST, ApiUrls.FAVORITE_URL,
                    new RemoveFavoriteListener(context, userId, courseId, question, question.id),
                    new RemoveFavoriteErrorListener(context, userId, courseId, question, question.id)));
        }

        /** Deletes an answer record (a paper's answers) of the user on the server. */
        public static void a(Activity activity, String userId, String answerId) {
            Map<String, String> params = new HashMap<>();
            params.put("method", "delete");
            params.put("userID", userId);
            params.put("paperID", answerId);
            SCApplication.requestQueue.add(new ApiRequest(params, Request.Method.POST, ApiUrls.HISTORY_URL, new DeleteAnswerListener(activity), null));
        }
    }
}
