/*
 * Forwards a failed question request to the callback as the Volley error message, which can be
 * null; with no callback the error is dropped.
 */
package app.paper.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 答题加载错误监听器
 */
public class ExamErrorListener implements Response.ErrorListener {
    public final QuizSource.QuizCallback callback;

    public ExamErrorListener(ExamLoader loader, QuizSource.QuizCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (callback != null) {
            callback.onError(error.getMessage());
        }
    }
}
