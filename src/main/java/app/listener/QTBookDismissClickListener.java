/*
 * Click listener that dismisses the book dialog held by the host's activity; the dialog must
 * already exist, as no null check is made.
 */
package app.listener;

import android.view.View;

import com.example.stk.QTBookActivity;

// 书籍关闭点击监听
public class QTBookDismissClickListener implements View.OnClickListener {
    public final QTBookActivity.QTBookHost host;

    public QTBookDismissClickListener(QTBookActivity.QTBookHost host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        QTBookActivity.getDialog(host.activity).dismiss();
    }
}
