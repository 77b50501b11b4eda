/*
 * Runnable that asks the activity's book loader to load the named book and report to the given
 * item view holder. It lets that call be posted to run later.
 */
package app.listener;

import com.example.stk.QTBookActivity;

public class QTBookCallbackRunnable implements Runnable {
    public final QTBookActivity activity;
    public final String bookName;
    public final QTBookActivity.QTBookHost.ViewHolder callback;

    public QTBookCallbackRunnable(QTBookActivity activity_, String bookName_, QTBookActivity.QTBookHost.ViewHolder viewHolder) {
        this.activity = activity_;
        this.bookName = bookName_;
        this.callback = viewHolder;
    }

    @Override
    public void run() {
        QTBookActivity.getBookLoader(this.activity).load(this.bookName, this.callback);
    }
}
