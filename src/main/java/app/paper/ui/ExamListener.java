/*
 * Handles the question reply for an ExamLoader. It decodes and parses the reply into
 * loader.question, binds and shows it, and sets the answer mode from the launching Activity's
 * intent. It then initializes answers and reports to the callback. Exceptions go to
 * callback.onError, including a ClassCastException when loader.context is not an Activity.
 */
package app.paper.ui;

import app.common.net.ResponseParser;

import android.app.Activity;

import com.android.volley.Response;

/**
 * 答题加载监听器
 */
public class ExamListener implements Response.Listener<String> {
    public final ExamLoader loader;
    public final QuizSource.QuizCallback callback;

    public ExamListener(ExamLoader loader, QuizSource.QuizCallback callback) {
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
            
            // isExam 1 loads local answers, using the isLocal extra that defaults to true, and
            // sets mode 1. isExam 2 sets mode 2. A missing extra reads as 0 and, like any other
            // value, sets mode 0.
            if (((Activity) loader.context).getIntent().getIntExtra("isExam", 0) == 1) {
                loader.initAnswers(loader.question);
                boolean isLocal = ((Activity) loader.context).getIntent().getBooleanExtra("isLocal", true);
                loader.loadLocalAnswers(loader.question, isLocal);
                loader.setMode(loader.question, 1);
            } else if (((Activity) loader.context).getIntent().getIntExtra("isExam", 0) == 2) {
                loader.setMode(loader.question, 2);
            } else {
                loader.setMode(loader.question, 0);
            }
            
            // Runs after setMode for every mode; with isExam 1 this is the second initAnswers
            // call.
            loader.initAnswers(loader.question);
            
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
