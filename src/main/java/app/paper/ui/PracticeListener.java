/*
 * Handles the practice question reply by decoding and parsing it into loader.question. It then
 * binds, shows, updates progress and initializes answers in that order before calling onLoaded. No
 * mode or intent is read. Any exception goes to callback.onError, and the steps that already ran
 * stay done.
 */
package app.paper.ui;

import app.common.net.ResponseParser;

import com.android.volley.Response;

/**
 * 练习加载监听器
 */
public class PracticeListener implements Response.Listener<String> {
    public final PracticeLoader loader;
    public final QuizSource.QuizCallback callback;

    public PracticeListener(PracticeLoader loader, QuizSource.QuizCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        try {
            String decrypted = ResponseParser.decode(response);
            // The parsed question is kept on the loader, where each following step reads it.
            loader.question = ResponseParser.parse(
                loader.paperId,
                loader.courseId,
                decrypted
            );
            
            loader.bindQuestion(loader.question);
            loader.showQuestion(loader.question);
            loader.updateProgress(loader.question);
            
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
