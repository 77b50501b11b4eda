/*
 * Refreshes the paper view whenever the watched view's height changes.
 */
package app.paper.ui;

import android.view.View;

import com.tk.util.PaperView;

public class TypeLayoutListener implements View.OnLayoutChangeListener {
    public final PaperView paperView;

    public TypeLayoutListener(PaperView paperView) {
        this.paperView = paperView;
    }

    @Override
    public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
        // Only height counts: a move that keeps it, e.g. top 0→10 and bottom 50→60, refreshes
        // nothing.
        if (b - t != ob - ot) paperView.refreshOnUi();
    }
}
