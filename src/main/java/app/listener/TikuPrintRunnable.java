package app.listener;

import android.view.View;

/** Shows where the print goes: the user's province and city. */
public class TikuPrintRunnable implements Runnable {
    public final TikuDetailLoadTask task;

    public TikuPrintRunnable(TikuDetailLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.areaView.setText("配送至：" + task.activity.areaText);
        task.activity.areaView.setVisibility(View.VISIBLE);
    }
}
