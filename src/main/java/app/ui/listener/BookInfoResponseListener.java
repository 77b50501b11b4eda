/*
 * Parses the decoded book details for the reader's own book id. If no book is found, a toast is
 * shown and nothing else changes. Otherwise the book is stored on the activity and, if it was
 * bought, the reader view is unlocked.
 */
package app.ui.listener;

import com.android.volley.Response;
import com.example.stk.EpubReaderOnlineSubChapterActivity;
import com.tools.bean.BookBean;

import app.common.net.ResponseParser;

/**
 * The reader's book details: a book the user bought unlocks the reader; an unknown book closes it.
 */
public class BookInfoResponseListener implements Response.Listener<String> {
    public final EpubReaderOnlineSubChapterActivity activity;

    public BookInfoResponseListener(EpubReaderOnlineSubChapterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        BookBean book = ResponseParser.parseBook(ResponseParser.decode(response), EpubReaderOnlineSubChapterActivity.getBookId(activity));
        if (book == null) {
            activity.showToast("该书不存在或已下架");
            return;
        }
        EpubReaderOnlineSubChapterActivity.setBookBean(activity, book);
        // The reader view may not exist yet; in that case only the stored book carries the
        // purchase.
        if (book.isBuy() && EpubReaderOnlineSubChapterActivity.getReaderView(activity) != null) {
            EpubReaderOnlineSubChapterActivity.getReaderView(activity).setBuy(true);
        }
    }
}
