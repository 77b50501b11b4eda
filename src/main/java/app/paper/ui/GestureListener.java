/*
 * Gesture callbacks that turn a vertical drag into a new stem-area height.
 */
package app.paper.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.tk.util.PaperView;

/** Dragging the stem's handle resizes the stem area, within the screen. */
public class GestureListener extends GestureDetector.SimpleOnGestureListener {
    public final PaperView paperView;

    public GestureListener(PaperView paperView) {
        this.paperView = paperView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true keeps later events, and so onScroll, coming.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) paperView.composeLayout.getLayoutParams();
        float max = PaperView.getScreenSize(paperView)[1] * 0.8f;
        // dy is positive for an upward drag, so dragging down grows the area, clamped to 0..0.8 of
        // the screen size: 2000 caps at 1600, and 500 with dy -30 gives 530.
        lp.height = (int) Math.max(0, Math.min(max, paperView.composeLayout.getHeight() - dy));
        paperView.composeLayout.setLayoutParams(lp);
        PaperView.adjustContentHeight(paperView);
        return true;
    }
}
