/*
 * Posted to the UI thread by CacheClearTask; it dismisses that task's loading dialog and skips a
 * null one.
 */
package app.download;

public class DismissDialogTask implements Runnable {
    public final CacheClearTask task;

    public DismissDialogTask(CacheClearTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.dialog != null) {
            task.dialog.dismiss();
        }
    }
}
