/*
 * Toggles the current question's stem area, swaps the arrow drawable to match, and refreshes the
 * paper view.
 */
package app.paper.ui;

import android.view.View;

import com.tk.util.PaperView;

/** Tapping the type label folds the stem area away or back. */
public class TypeClickListener implements View.OnClickListener {
    public final PaperView paperView;

    public TypeClickListener(PaperView paperView) {
        this.paperView = paperView;
    }

    @Override
    public void onClick(View v) {
        // A tap does nothing unless the current question is a compose question.
        if (!paperView.questions.get(paperView.currentIndex).isCompose) return;
        boolean open = paperView.composeLayout.getVisibility() == View.VISIBLE;
        paperView.composeLayout.setVisibility(open ? View.GONE : View.VISIBLE);
        // Closing the area shows the down arrow, and opening it shows the up arrow.
        paperView.questionTypeView.setCompoundDrawables(null, null, open ? paperView.downDrawable : paperView.upDrawable, null);
        paperView.refreshOnUi();
    }
}
