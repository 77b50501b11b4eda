package app.listener;

import com.example.stk.TKDetailActivity;

/** Shows the FAQ page of a bank without print. */
public class TikuFaqRunnable implements Runnable {
    public final TikuDetailLoadTask task;

    public TikuFaqRunnable(TikuDetailLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.faqView.loadUrl(TKDetailActivity.getFaqUrl(task.activity));
    }
}
