/*
 * Unwraps the reply text and hands it to a LocalSaveTask on DisplayUtil's executor. The task
 * receives this listener, so it reaches the activity and content fields through it rather than
 * through its own copies.
 */
package app.home;

import app.common.net.ResponseParser;
import app.common.helper.DisplayUtil;

import com.android.volley.Response;

public class ReplySaveListener implements Response.Listener {
    public final QuestionBankActivity activity;
    public final String content;

    public ReplySaveListener(QuestionBankActivity activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void onResponse(Object response) {
        String result = ResponseParser.unwrap((String) response);
        DisplayUtil.getExecutor().submit(new LocalSaveTask(this, result));
    }
}
