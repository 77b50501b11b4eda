/*
 * Handles the question reply for an OnlineQuizLoader. It decodes and parses the reply into
 * loader.question, binds and shows it, loads answers, then reports to the callback. Any exception
 * reaches callback.onError after the earlier steps have already run, including a
 * ClassCastException when loader.context is not an Activity.
 */
package app.paper.ui;

import app.common.net.ResponseParser;

import android.app.Activity;

import com.android.volley.Response;

/**
 * 在线答题监听器
 */
public class OnlineQuizListener implements Response.Listener<String> {
    public final OnlineQuizLoader loader;
    public final QuizSource.QuizCallback callback;

    public OnlineQuizListener(OnlineQuizLoader loader, QuizSource.QuizCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        try {
            String decrypted = ResponseParser.decode(response);
            loader.question = ResponseParser.parse(
                loader.paperId,
                loader.courseId,
                decrypted
            );
            
            loader.bindQuestion(loader.question);
            loader.showQuestion(loader.question);
            
            // Only an isExam extra of 1 initializes answers and loads local ones first, with
            // isLocal defaulting to true; loadAnswers below runs in every case.
            if (((Activity) loader.context).getIntent().getIntExtra("isExam", 0) == 1) {
                loader.initAnswers(loader.question);
                boolean isLocal = ((Activity) loader.context).getIntent().getBooleanExtra("isLocal", true);
                loader.loadLocalAnswers(loader.question, isLocal);
            }
            
            loader.loadAnswers(loader.question);

            if (callback != null) {
                callback.onLoaded(loader.question);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        }
    }
}
