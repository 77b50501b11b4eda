/*
 * Confirms deletion of a QTBookActivity row. It closes the dialog, resets the row through the
 * adapter and drops the row from the selection. It then clears the book's download and history
 * entries for the current user in CacheManager.
 */
package app.listener;

import app.download.CacheManager;

import android.view.View;

import com.example.stk.QTBookActivity;

public class DeleteConfirmClickListener implements View.OnClickListener {
    public final QTBookHolder holder;

    public DeleteConfirmClickListener(QTBookHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        QTBookActivity.getDeleteDialog(holder.adapter.activity).dismiss();
        holder.adapter.updateItem(holder.item, 0, 0);
        // Boxing the position makes remove match that value, not an element at that index.
        QTBookActivity.getSelectedPositions(holder.adapter.activity).remove(Integer.valueOf(holder.position));
        CacheManager.getInstance().removeDownload(QTBookActivity.getUserId(holder.adapter.activity), holder.bookId);
        CacheManager.getInstance().removeHistory(QTBookActivity.getUserId(holder.adapter.activity), holder.bookId);
    }
}
