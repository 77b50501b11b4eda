/*
 * Cache-all option of a book's dialog. It dismisses the dialog, queues the book's video by its id
 * parsed as an int, then queues every adapter item through CacheManager, refreshes the rows and
 * shows a toast saying all videos were added to the cache list.
 */
package app.listener;

import android.view.View;

import com.example.stk.QTBookActivity;

import app.common.util.ToastUtil;
import app.download.CacheManager;

public class QTBookCacheAllListener implements View.OnClickListener{

    public final QTBookActivity.QTBookAdapter holder;

    public QTBookCacheAllListener(QTBookActivity.QTBookAdapter holder){
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        QTBookActivity.getDialog(holder.activity).dismiss();
        // Integer.parseInt throws on a non-numeric id, and the rest of the click is then skipped.
        CacheManager.getInstance().cacheVideo(Integer.parseInt(QTBookActivity.getBook(holder.activity).getId()));
        CacheManager.getInstance().cacheAll(QTBookActivity.getActivity(holder.activity), holder.items);
        holder.notifyDataSetChanged();
        ToastUtil.show(QTBookActivity.getActivity(holder.activity), "所有视频已加入缓存列表");
    }
}
