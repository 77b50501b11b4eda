/*
 * Requests a paper's questions for practice and hands the reply to PracticeListener or
 * PracticeErrorListener. select and onChanged do nothing. reset gives the current question to
 * addQuestion before emptying questions, and getLabel returns "true" for any index.
 */
package app.paper.ui;

import app.common.net.ApiRequest2;
import app.common.util.ApiUrls;

import android.content.Context;

import com.alipay.sdk.app.PayResultActivity;
import com.android.volley.Request;
import com.example.stk.SCApplication;

/**
 * 练习加载器
 */
public class PracticeLoader extends BaseQuiz {

    public PracticeLoader(Context context, String paperId, String courseId) {
        super(context, paperId, courseId);
    }

    @Override
    public void select(int index) {
    }

    @Override
    public void onChanged(int index) {
    }


    @Override
    public void loadQuestions(QuizSource.QuizCallback callback) {
        String apiUrl = ApiUrls.serviceUrl + "method=GetQustionsForClient";
        ApiRequest2.log("接口", apiUrl, PayResultActivity.a_2.e(paperId, courseId), "请求在线试卷信息");
        
        // The body from paperId and courseId is built once for the log and again for the POST; the
        // call only queues the request.
        SCApplication.requestQueue.add(new ApiRequest2(
                Request.Method.POST,
                apiUrl,
                PayResultActivity.a_2.e(paperId, courseId),
                new PracticeListener(this, callback),
                new PracticeErrorListener(this, callback)));
    }

    @Override
    public void reset() {
        this.addQuestion(this.question);
        this.questions.clear();
    }

    @Override
    public String getLabel(int index) {
        return "true";
    }
}
