/*
 * Smooth-scrolls a book row's recycler horizontally by the gap between the target margin and the
 * holder's current offset. Example: margin 120 with offset 80 scrolls by 40, and offset 150
 * scrolls by -30. Errors are only printed.
 */
package app.listener;

import com.example.stk.QTBookActivity;

public class BookScrollRunnable implements Runnable{

    public final ScrollTouchListener holder;
    public final int margin;

    public BookScrollRunnable(ScrollTouchListener holder, int margin){
        this.holder = holder;
        this.margin = margin;
    }

    @Override
    public void run() {
        try {
            QTBookActivity.QTBookHost.RowHolder.getRecycler(holder.row).smoothScrollBy(margin - holder.holder.offset, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
