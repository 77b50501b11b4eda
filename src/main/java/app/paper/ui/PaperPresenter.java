package app.paper.ui;

import android.content.Context;

import com.tk.util.PaperView;

/** What the page bridge asks of the paper screen. */
public abstract class PaperPresenter {
    public Context context;
    public PaperPage page = new PaperPage();
    public PaperView paperView;

    public abstract String shouldJudge(int index);

    public abstract void onAnswerChanged(int index);

    public abstract void playMedia(String url, long ms);

    public abstract void requestLogin();
}
