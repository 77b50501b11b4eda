/*
 * Handles the reply that carries a paper's questions for a BaseQuiz loader. It decodes and parses
 * the response into loader.question, binds and shows it, prepares answers according to the quiz
 * mode, then reports to the optional callback. Any exception in that chain reaches
 * callback.onError with the exception message, which may be null. Steps that ran before the
 * failure are not undone.
 */
package app.paper.ui;

import app.common.net.ResponseParser;
import app.common.util.PrefsUtil;

import com.android.volley.Response;

/**
 * 基础答题加载监听器
 */
public class BaseQuizListener implements Response.Listener<String> {
    public final BaseQuiz loader;
    public final QuizSource.QuizCallback callback;

    public BaseQuizListener(BaseQuiz loader, QuizSource.QuizCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        try {
            String decrypted = ResponseParser.decode(response);
            // The parsed question is stored on the loader before binding, so it stays set even if
            // a later step throws.
            loader.question = ResponseParser.parse(
                loader.paperId,
                loader.courseId,
                decrypted
            );
            
            // 绑定并显示试题
            loader.bindQuestion(loader.question);
            loader.showQuestion(loader.question);
            
            // The mode comes from stored prefs for this paper and course, not from intent extras.
            // A null mode makes the switch throw; that is caught, and the callback gets onError.
            String currentMode = PrefsUtil.getQuizMode(loader.context, loader.paperId, loader.courseId);
            
            // Only "exam" and "remember" prepare answers. Exam loads local answers with true,
            // remember loads answers, and any other mode skips both.
            switch (currentMode) {
                case "exam": // 考试模式
                    loader.initAnswers(loader.question);
                    loader.loadLocalAnswers(loader.question, true);
                    break;
                case "remember":
                    loader.initAnswers(loader.question);
                    loader.loadAnswers(loader.question);
                    break;
            }
            
            // 回调通知加载完成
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
