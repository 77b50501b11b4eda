/*
 * Handles the server reply to a remove-from-favorites request. A result other than 1 is a failure:
 * markUnfavorited runs with false and the failure is recorded in preferences. A result of 1 with
 * data 0 or 1 is a success: the question's favorite id is cleared, markUnfavorited runs with true
 * and the removal is recorded. A result of 1 with any other data changes nothing.
 */
package app.paper.ui;

import app.common.net.ResponseParser;
import app.common.util.PrefsUtil;
import app.paper.model.AnswerRecord;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * 取消收藏监听器 - 处理取消收藏回调
 */
public final class RemoveFavoriteListener implements Response.Listener<String> {
    public final Context context;
    public final String userId;
    public final String courseId;
    public final AnswerRecord question;
    public final String answerId;
    
    public RemoveFavoriteListener(Context context, String userId, String courseId,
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
            
            JSONObject json = new JSONObject(decrypted);
            // The result must be an integer. Otherwise the stack trace is printed and nothing local
            // changes. A missing or non-numeric data reads as -1.
            int result = json.getInt("result");
            int data = json.optInt("data", -1);
            
            if (result != 1) {
                // 取消收藏失败
                AnswerDatabase db = AnswerDatabase.open(context, userId, courseId);
                db.markUnfavorited(courseId, question, false);
                db.close();
                PrefsUtil.recordFavoriteFailure(context, courseId, userId, answerId);
            } else if (data == 1 || data == 0) {
                // 取消收藏成功
                question.favoriteId = "";
                AnswerDatabase db = AnswerDatabase.open(context, userId, courseId);
                db.markUnfavorited(courseId, question, true);
                db.close();
                PrefsUtil.recordFavoriteRemoved(context, courseId, userId, answerId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
