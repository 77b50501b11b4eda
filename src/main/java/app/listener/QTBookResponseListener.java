/*
 * Handles the book detail reply for the book screen. It parses the JSON into a BookBean for the
 * current book id. If that bean reports the book as bought, the screen's book is marked bought,
 * stored in BookDbHelper when no row for its id and url exists, and given state 1. Otherwise a
 * saved bought flag in prefs can still mark it. It then refreshes a non-empty chapter list,
 * notifies the callback and hides the loading dialog, and any failure goes to BookErrorListener.
 */
package app.listener;

import app.common.net.ResponseParser;
import app.common.util.PrefsUtil;

import app.db.BookDbHelper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.stk.QTBookActivity;
import com.tools.bean.BookBean;

public class QTBookResponseListener implements Response.Listener {

    public final QTBookActivity activity;
    public final String url;

    public QTBookResponseListener(QTBookActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onResponse(Object response) {
        // The request must deliver a String, since this cast runs before the try block.
        String responseText = (String) response;
        try {
            // 解析书籍数据
            BookBean tempBook = ResponseParser.parseBook(ResponseParser.parseJson(responseText), QTBookActivity.getBook(activity).getId());
            // 已购买此书
            if (tempBook != null && tempBook.isBuy()) {
                // Only the screen's shared book object is flagged; tempBook is used just for its
                // bought state.
                QTBookActivity.getBook(activity).setBuy(true);
                // 不存在时存入数据库
                if (!BookDbHelper.getInstance(QTBookActivity.getActivity(activity)).exists(
                        QTBookActivity.getBook(activity).getId(), url))
                    BookDbHelper.getInstance(QTBookActivity.getActivity(activity)).insert(
                            QTBookActivity.getBook(activity).getId(), QTBookActivity.getBook(activity).getName(),
                            QTBookActivity.getBook(activity).getBook_file(), url, 0, 1,
                            QTBookActivity.getBook(activity).isDownload() ? 1 : 0, QTBookActivity.getBook(activity).getPic(),
                            QTBookActivity.getBook(activity).getVersion(),
                            false,
                            QTBookActivity.getBook(activity).getPackageType(),
                            QTBookActivity.getBook(activity).getPackageCount(),
                            QTBookActivity.getBook(activity).getBook_file_back() != null ? QTBookActivity.getBook(activity).getBook_file_back() : "",
                            QTBookActivity.getBook(activity).getTotal_pages(),
                            QTBookActivity.getBook(activity).getFree_pages());
                // The state update runs whether or not a row was just inserted, so an existing row
                // also gets state 1.
                BookDbHelper.getInstance(QTBookActivity.getActivity(activity)).updateState(
                        QTBookActivity.getBook(activity).getId(), url, 1, QTBookActivity.getBook(activity).getPackageType());
            } else {
                // 如果已购买就标记
                if (PrefsUtil.isBookBought(QTBookActivity.getActivity(activity), QTBookActivity.getBook(activity).getId()))
                    QTBookActivity.getBook(activity).setBuy(true);
            }
            // A null item list counts as zero, so the adapter is refreshed only when it holds at
            // least one item.
            if ((QTBookActivity.getChapterAdapter(activity).items != null ? QTBookActivity.getChapterAdapter(activity).items.size() : 0) > 0)
                QTBookActivity.getChapterAdapter(activity).notifyDataSetChanged();
            if (QTBookActivity.getCallback(activity) != null)
                QTBookActivity.getCallback(activity).onBookLoaded(QTBookActivity.getBook(activity));
            // 隐藏数据加载框
            if (QTBookActivity.getLoadingDialog(activity) != null && QTBookActivity.getLoadingDialog(activity).isShowing())
                QTBookActivity.getLoadingDialog(activity).dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            // Parse and database errors take the same path as network errors, which cancels
            // requests and hides the dialog.
            new BookErrorListener(activity).onErrorResponse(new VolleyError(e));
        }
    }
}
