/*
 * Sends the message of a failed practice question request to the callback; the message may be
 * null, and with no callback the error is dropped.
 */
package app.paper.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 练习加载错误监听器
 */
public class PracticeErrorListener implements Response.ErrorListener {
    public final QuizSource.QuizCallback callback;

    public PracticeErrorListener(PracticeLoader loader, QuizSource.QuizCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (callback != null) {
            callback.onError(error.getMessage());
        }
    }
}
