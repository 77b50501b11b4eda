/*
 * Applies the server's answer about whether a question is favorited to the in-memory question and
 * the local database. The decoded JSON picks one of three branches. A positive id means favorited.
 * Zero means not favorited and is written as a successful unfavorite. Anything else is a failed
 * query, written back as unfavorited and recorded in preferences. A missing or non-integer result
 * or data throws before any change, and the exception is printed and swallowed.
 */
package app.paper.ui;

import app.common.net.ResponseParser;
import app.common.util.PrefsUtil;
import app.paper.model.AnswerRecord;

import android.content.Context;

import com.alipay.sdk.app.PayResultActivity;
import com.android.volley.Response;

import org.json.JSONObject;

/**
 * 查询收藏状态监听器 - 处理查询收藏状态回调
 */
public final class QueryFavoriteListener implements Response.Listener<String> {
    public final Context context;
    public final AnswerRecord question;
    public final boolean favorite;
    public final String courseId;
    public final String userId;
    public final String answerId;
    
    public QueryFavoriteListener(Context context, AnswerRecord question, boolean favorite,
                                 String courseId, String userId, String answerId) {
        this.context = context;
        this.question = question;
        this.favorite = favorite;
        this.courseId = courseId;
        this.userId = userId;
        this.answerId = answerId;
    }
    
    @Override
    public void onResponse(String response) {
        try {
            String decrypted = ResponseParser.decode(response);
            
            JSONObject json = new JSONObject(decrypted);
            int result = json.getInt("result");
            int data = json.getInt("data");
            
            // Example: {"result":1,"data":42} sets favoriteFlag "1" and favoriteId "42". The
            // database is not touched in this branch, and PayResultActivity.a_2.b runs only when
            // favorite is true.
            if (result == 1 && data > 0) {
                // 已收藏
                question.favoriteFlag = "1";
                question.favoriteId = String.valueOf(data);
                if (favorite) {
                    PayResultActivity.a_2.b(context, question, courseId);
                }
            } else if (result == 1 && data == 0) {
                // 未收藏
                question.favoriteFlag = "0";
                question.favoriteId = "";
                AnswerDatabase db = AnswerDatabase.open(context, userId, courseId);
                db.markUnfavorited(courseId, question, true);
                db.close();
            } else {
                // 查询失败
                question.favoriteFlag = "0";
                question.favoriteId = "";
                AnswerDatabase db = AnswerDatabase.open(context, userId, courseId);
                db.markUnfavorited(courseId, question, false);
                db.close();
                PrefsUtil.recordFavoriteFailure(context, courseId, userId, answerId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
