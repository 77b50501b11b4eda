/*
 * Resets a book on the shelf to its not-downloaded state when tapped. It deletes the book file,
 * zeroes the download, read and progress values in the database and on the bean, and rebuilds the
 * epub cache for .epub files. It then refreshes the item's state and scrolls the row so the item
 * lines up with the host's scroll offset. All of this is inside one try, so a failure skips the
 * remaining steps and is only logged.
 */
package app.listener;

import app.db.BookDbHelper;
import app.util.EpubCacheUtils;
import app.common.util.PrefsUtil;

import android.view.View;

import com.example.stk.QTBookActivity;
import com.tools.bean.BookBean;
import com.tools.bean.ChildEntity;

/**
 * 重置书籍的下载状态
 */
public class QTBookDownloadClickListener implements View.OnClickListener {
    public final QTBookActivity.QTBookHost adapterHolder;
    public final ChildEntity bookEntity;
    public final QTBookActivity.QTBookHost.ViewHolder itemHolder;

    public QTBookDownloadClickListener(QTBookActivity.QTBookHost host, ChildEntity childEntity, QTBookActivity.QTBookHost.ViewHolder itemholder) {
        this.adapterHolder = host;
        this.bookEntity = childEntity;
        this.itemHolder = itemholder;
    }

    @Override
    public void onClick(View v) {
        try {
            final BookBean bookBean = this.bookEntity.book;
            // Every database update below is keyed by account id. A null or empty id falls back to
            // "default", so the updates still carry an account key.
            String curAccid = PrefsUtil.getAccountId(QTBookActivity.getContext(this.adapterHolder.activity));
            if (curAccid == null || "".equals(curAccid)) {
                curAccid = "default";
            }
            // The bean's file path is not changed by this method, so the later .epub and .zip
            // checks still see it after the file is deleted.
            this.adapterHolder.fileManager.deleteFile(bookBean.getBook_file());
            BookDbHelper.getInstance(QTBookActivity.getContext(this.adapterHolder.activity))
                    .updateDownload(bookBean.getId(), curAccid, 0);
            bookBean.setDownload(false);
            bookBean.setRead(0);
            // For epub books the cache is cleared and then started again from the same file path,
            // with the activity's handler passed on.
            if (bookBean.getBook_file() != null && bookBean.getBook_file().endsWith(".epub")) {
                EpubCacheUtils.clearCache(QTBookActivity.getContext(this.adapterHolder.activity), bookBean.getId());
                EpubCacheUtils.initCache(QTBookActivity.getContext(this.adapterHolder.activity), bookBean.getId(),
                        bookBean.getBook_file(), QTBookActivity.getHandler(this.adapterHolder.activity));
            }
            BookDbHelper.getInstance(QTBookActivity.getContext(this.adapterHolder.activity))
                    .updateBook(bookBean.getId(), curAccid, 0, bookBean.isBuy() ? 1 : 0, 0);
            BookDbHelper.getInstance(QTBookActivity.getContext(this.adapterHolder.activity))
                    .updateProgress(bookBean.getId(), curAccid, 0);
            bookBean.setProgress(0);
            // The flag is 1 for every file except a .zip, which uses 0. A null path also gives 1.
            int flag = 1;
            if (bookBean.getBook_file() != null && bookBean.getBook_file().endsWith(".zip")) {
                flag = 0;
            }
            this.adapterHolder.updateItemState(itemHolder, flag);
            int[] viewLoc = new int[2];
            QTBookActivity.QTBookHost.ViewHolder.getItemView(this.itemHolder).getLocationOnScreen(viewLoc);
            int left = viewLoc[0];
            // For example, an item whose left edge is at 400 px on screen, with scrollOffset 100,
            // gives smoothScrollBy(300, 0), so the item ends up at the offset.
            QTBookActivity.QTBookHost.ViewHolder.getScrollView(this.itemHolder).smoothScrollBy(left - this.adapterHolder.scrollOffset, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
