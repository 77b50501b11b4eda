/*
 * Runnable that recomputes the given paper view's content height through
 * PaperView.adjustContentHeight.
 */
package app.paper.ui;

import com.tk.util.PaperView;

public class RefreshRunnable implements Runnable {
    public final PaperView paperView;

    public RefreshRunnable(PaperView paperView) {
        this.paperView = paperView;
    }

    @Override
    public void run() {
        PaperView.adjustContentHeight(paperView);
    }
}
