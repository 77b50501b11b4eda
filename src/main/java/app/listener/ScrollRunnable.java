/*
 * Delayed scroll step for one row. It slides the row's recycler horizontally by the given start
 * minus the recorded touch x plus the content width. For example, start 100, touch 300 and width
 * 400 scroll by 200. Errors are printed and ignored.
 */
package app.listener;

import com.example.stk.QTBookActivity;

public class ScrollRunnable implements Runnable {
    public final ScrollTouchListener holder;
    public final int position;
    public ScrollRunnable(ScrollTouchListener holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void run() {
        try {
            QTBookActivity.QTBookHost.HostHolder.getRecyclerView(holder.row).smoothScrollBy(position - holder.holder.touchX + QTBookActivity.QTBookHost.HostHolder.getContentView(holder.row).getWidth(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
