package app.paper.ui;

/** A question fetched on demand: its card is bound on the UI thread. */
public class QuestionLoadCallback implements Runnable {
    public final PresenterImpl presenter;
    public final int index;

    public QuestionLoadCallback(PresenterImpl presenter, int index) {
        this.presenter = presenter;
        this.index = index;
    }

    public void onLoaded() {
        presenter.paperView.post(this);
    }

    @Override
    public void run() {
        presenter.paperView.setCardView(index);
    }
}
