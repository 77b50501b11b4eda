/*
 * Requests a paper's questions by POST to the question service through the shared queue, with
 * OnlineQuizListener and OnlineQuizErrorListener taking the reply. The body built from paperId and
 * courseId is logged before sending. onChanged and reset do nothing, and getLabel returns "true"
 * for every index.
 */
package app.paper.ui;

import app.common.net.ApiRequest2;
import app.common.util.ApiUrls;

import android.content.Context;

import com.alipay.sdk.app.PayResultActivity;
import com.android.volley.Request;
import com.example.stk.SCApplication;

/**
 * 在线题库加载器
 */
public class OnlineQuizLoader extends BaseQuiz {

    public OnlineQuizLoader(Context context, String paperId, String courseId) {
        super(context, paperId, courseId);
    }

    @Override
    public void loadQuestions(QuizSource.QuizCallback callback) {
        String apiUrl = ApiUrls.serviceUrl + "method=GetQustionsForClient";
        
        ApiRequest2.log("接口", apiUrl, PayResultActivity.a_2.e(paperId, courseId), "请求在线试卷信息");
        
        // The call only queues the request; the result arrives later through the listener pair.
        SCApplication.requestQueue.add(new ApiRequest2(
                Request.Method.POST,
                apiUrl,
                PayResultActivity.a_2.e(paperId, courseId),
                new OnlineQuizListener(this, callback),
                new OnlineQuizErrorListener(this, callback)));
    }

    @Override
    public void onChanged(int index) {
    }

    @Override
    public void reset() {

    }

    @Override
    public String getLabel(int index) {
        return "true";
    }
}
