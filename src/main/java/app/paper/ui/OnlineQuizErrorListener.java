/*
 * Passes a failed online question request to the callback as the Volley error message, which can
 * be null; without a callback nothing happens.
 */
package app.paper.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 在线题库加载错误监听器
 */
public class OnlineQuizErrorListener implements Response.ErrorListener {
    public final QuizSource.QuizCallback callback;

    public OnlineQuizErrorListener(OnlineQuizLoader loader, QuizSource.QuizCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (callback != null) {
            callback.onError(error.getMessage());
        }
    }
}
