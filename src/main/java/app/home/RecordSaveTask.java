/*
 * Stores the given result string in preferences, keyed by the listener's content, and then shows
 * it on the question bank screen.
 */
package app.home;

import app.common.util.PrefsUtil;
import app.core.task.Task;

/** Keeps the cloud's record summary of the question bank and shows it. */
public class RecordSaveTask implements Task {
    public final ReplyCacheListener listener;
    public final String result;

    public RecordSaveTask(ReplyCacheListener listener, String result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void execute() {
        QuestionBankActivity host = listener.activity;
        // Key example: content "x" gives "tk_records_x", so each content has its own stored
        // summary.
        PrefsUtil.putString(host.activity, "tk_records_" + listener.content, result);
        // showRecords is posted to the host's handler, so the view update runs on that handler's
        // thread, not on the thread running execute.
        host.handler.post(() -> host.showRecords(result));
    }
}
