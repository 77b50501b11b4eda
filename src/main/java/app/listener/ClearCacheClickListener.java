/*
 * Click handler for the clear-cache dialog. It closes the dialog, wipes all cache manager data,
 * then clears the entry for the adapter's video id. Finally it redraws and refreshes the list and
 * confirms with a toast.
 */
package app.listener;

import android.view.View;

import app.common.util.ToastUtil;
import app.download.CacheManager;

import com.example.stk.QTBookActivity;

public class ClearCacheClickListener implements View.OnClickListener {
    public final QTBookActivity.CacheAdapter holder;
    public ClearCacheClickListener(QTBookActivity.CacheAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        QTBookActivity.getClearDialog(holder.activity).dismiss();
        CacheManager c = CacheManager.getInstance();
        c.clearAll();
        c = CacheManager.getInstance();
        c.clear(QTBookActivity.getActivity(holder.activity), holder.videoId);
        holder.notifyDataSetChanged();
        holder.refresh();
        ToastUtil.showToast(QTBookActivity.getActivity(holder.activity), "所有视频缓存已清除");
    }
}
