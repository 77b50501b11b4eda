/*
 * Forwards each touch on its view to the PaperView's gestureDetector and always returns true,
 * reporting the touch as consumed.
 */
package app.paper.ui;

import android.view.MotionEvent;
import android.view.View;

import com.tk.util.PaperView;

public class PaperTouchListener implements View.OnTouchListener {
    public final PaperView paperView;

    public PaperTouchListener(PaperView paperView) {
        this.paperView = paperView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        paperView.gestureDetector.onTouchEvent(motionEvent);
        return true;
    }
}
