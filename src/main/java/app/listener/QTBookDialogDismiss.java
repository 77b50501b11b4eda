/*
 * Click handler that closes the popup QTBookActivity.getPopup returns for the stored host's
 * activity.
 */
package app.listener;

import android.view.View;

import com.example.stk.QTBookActivity;

public class QTBookDialogDismiss implements View.OnClickListener {

    public final QTBookActivity.QTBookHost holder;

    public QTBookDialogDismiss(QTBookActivity.QTBookHost holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The popup is looked up on every click rather than kept in a field.
        QTBookActivity.getPopup(holder.activity).dismiss();
    }
}
