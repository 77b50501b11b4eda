/*
 * Cancel option of a book's dialog: a click only dismisses the QTBookActivity dialog, with no
 * caching started and the adapter left as it is.
 */
package app.listener;

import android.view.View;

import com.example.stk.QTBookActivity;

public class QTBookDismissListener implements View.OnClickListener{

    public final QTBookActivity.QTBookAdapter holder;

    public QTBookDismissListener(QTBookActivity.QTBookAdapter holder){
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        QTBookActivity.getDialog(holder.activity).dismiss();
    }
}
