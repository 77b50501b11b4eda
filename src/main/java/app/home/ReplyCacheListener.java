package app.home;

import app.common.net.ResponseParser;
import app.common.helper.DisplayUtil;
import app.util.OpaqueValues;

import com.android.volley.Response;

/**
 * Volley success listener: unwraps the raw string response and submits RecordSaveTask on the
 * DisplayUtil executor, so saving runs there.
 */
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
        try {
            // values are read but not used
            int primary = OpaqueValues.primary;
            int secondary = OpaqueValues.secondary;
        } catch (Exception e) {
        }
        DisplayUtil.getExecutor().submit(new RecordSaveTask(this, result));
    }
}
