package app.home;

import app.common.util.PrefsUtil;
import app.core.task.Task;

/** Keeps the question bank's home data for a later start without the server, and shows it. */
public class LocalSaveTask implements Task {
    public final ReplySaveListener listener;
    public final String result;

    public LocalSaveTask(ReplySaveListener listener, String result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void execute() {
        QuestionBankActivity host = listener.activity;
        PrefsUtil.putString(host.activity, "tk_home_" + listener.content, result);
        host.handler.post(() -> host.showHome(result));
    }
}
