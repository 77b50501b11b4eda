/*
 * Buy button for a book: if a book is loaded and not yet bought, it starts PayActivity for a
 * result with request code 23, passing the book id, the book bean and frominfo set to false.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import com.example.stk.PayActivity;
import com.example.stk.QTBookActivity;

public class QTBookBuyClick implements View.OnClickListener {

    public final QTBookActivity.QTBookHost holder;

    public QTBookBuyClick(QTBookActivity.QTBookHost holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // A missing book, or one already bought, ends the click without opening a screen.
        if (QTBookActivity.getBook(holder.activity) == null || QTBookActivity.getBook(holder.activity).isBuy()) {
            return;
        }
        Intent intent = new Intent(QTBookActivity.getActivity(holder.activity), PayActivity.class);
        intent.putExtra("bookid", QTBookActivity.getBook(holder.activity).getId());
        intent.putExtra("bean", QTBookActivity.getBook(holder.activity));
        intent.putExtra("frominfo", false);
        QTBookActivity.getActivity(holder.activity).startActivityForResult(intent, 23);
    }
}
