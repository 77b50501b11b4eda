/*
 * Handles the server reply to an add-to-favorites request, where the decoded JSON picks one of
 * three outcomes. A result other than 1 rolls the question back to not favorited and records the
 * failure in preferences. A result of 1 with non-zero data stores data as the question's favorite
 * id and marks it favorited, and a result of 1 with data 0 changes nothing. Any exception is
 * printed and swallowed, so the caller gets no signal.
 */
package app.paper.ui;

import app.common.net.ResponseParser;
import app.common.util.PrefsUtil;
import app.paper.model.AnswerRecord;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * 添加收藏监听器
 */
public final class AddFavoriteListener implements Response.Listener<String> {
    public final Context context;
    public final String userId;
    public final String courseId;
    public final AnswerRecord question;
    public final String answerId;
    
    public AddFavoriteListener(Context context, String userId, String courseId, 
                               AnswerRecord question, String answerId) {
        this.context = context;
        this.userId = userId;
        this.courseId = courseId;
        this.question = question;
        this.answerId = answerId;
    }
    
    @Override
    public void onResponse(String response) {
        try {
            String decrypted = ResponseParser.decode(response);
            
            // Both fields are read as integers. A missing or non-numeric result throws before any
            // local change; a missing or non-numeric data reads as 0.
            JSONObject json = new JSONObject(decrypted);
            int result = json.getInt("result");
            int data = json.optInt("data");
            
            if (result != 1) {
                // 收藏失败
                AnswerDatabase db = AnswerDatabase.open(context, userId, courseId);
                db.markFavorited(courseId, question, false);
                db.close();
                PrefsUtil.recordFavoriteFailure(context, courseId, userId, answerId);
            } else if (data != 0) {
                // 收藏成功
                question.favoriteId = String.valueOf(data);
                AnswerDatabase db = AnswerDatabase.open(context, userId, courseId);
                db.markFavorited(courseId, question, true);
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
