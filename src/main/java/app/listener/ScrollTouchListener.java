/*
 * Touch listener for a row. A press stores the raw x on the shared host object. A release compares
 * that x with the content view's on-screen start and posts a scroll runnable 20 ms later. It
 * returns false, so the event still reaches other handlers.
 */
package app.listener;

import android.view.MotionEvent;
import android.view.View;

import com.example.stk.QTBookActivity;

public class ScrollTouchListener implements View.OnTouchListener {
    public final QTBookActivity.QTBookHost holder;
    public final QTBookActivity.QTBookHost.HostHolder row;
    public ScrollTouchListener(QTBookActivity.QTBookHost holder, QTBookActivity.QTBookHost.HostHolder row) {
        this.holder = holder;
        this.row = row;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                holder.touchX = (int) event.getRawX();
                break;
            }
            case MotionEvent.ACTION_UP: {
                int[] location = new int[2];
                QTBookActivity.QTBookHost.HostHolder.getContentView(row).getLocationOnScreen(location);
                int start = location[0];
                int middleWidth = QTBookActivity.QTBookHost.HostHolder.getContentView(row).getWidth() / 2;
                // A press left of the content's midpoint picks BookScrollRunnable. For example,
                // start 100 and width 400 give a midpoint offset of 200, so a press at 250 picks
                // it and a press at 350 picks ScrollRunnable.
                if (holder.touchX - start < middleWidth) view.postDelayed(new BookScrollRunnable(this, start), 20);
                else view.postDelayed(new ScrollRunnable(this, start), 20);
                break;
            }
        }
        return false;
    }
}
