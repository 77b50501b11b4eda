/*
 * Handles a failed remove-from-favorites network request. It writes the question back to the
 * answer database for this user and course through markUnfavorited with false, then records the
 * failure in preferences under course, user and answer id.
 */
package app.paper.ui;

import app.common.util.PrefsUtil;
import app.paper.model.AnswerRecord;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 取消收藏错误监听器 - 处理取消收藏失败回调
 */
public final class RemoveFavoriteErrorListener implements Response.ErrorListener {
    public final Context context;
    public final String userId;
    public final String courseId;
    public final AnswerRecord question;
    public final String answerId;
    
    public RemoveFavoriteErrorListener(Context context, String userId, String courseId,
                                       AnswerRecord question, String answerId) {
        this.context = context;
        this.userId = userId;
        this.courseId = courseId;
        this.question = question;
        this.answerId = answerId;
    }
    
    @Override
    public void onErrorResponse(VolleyError error) {
        // The database handle is opened and closed within this callback; nothing on the in-memory
        // question changes.
        AnswerDatabase db = AnswerDatabase.open(context, userId, courseId);
        db.markUnfavorited(courseId, question, false);
        db.close();
        PrefsUtil.recordFavoriteFailure(context, courseId, userId, answerId);
    }
}
