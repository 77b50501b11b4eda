/*
 * On a successful response, unwraps the reply text and submits a RecordSaveTask to DisplayUtil's
 * executor, so saving runs off the response callback. The task gets this listener, which lets it
 * reach the activity and content.
 */
package app.home;

import app.common.net.ResponseParser;
import app.common.helper.DisplayUtil;

import com.android.volley.Response;

public class ReplyCacheListener implements Response.Listener {
    public final QuestionBankActivity activity;
    public final String content;

    public ReplyCacheListener(QuestionBankActivity activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void onResponse(Object response) {
        String result = ResponseParser.unwrap((String) response);
        DisplayUtil.getExecutor().submit(new RecordSaveTask(this, result));
    }
}
