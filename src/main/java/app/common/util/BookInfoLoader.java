package app.common.util;

import android.app.Activity;

import com.example.stk.BookInfoActivity;

/**
 * Loads a book's info by its id, as its detail page does (BookInfoActivity.loadInfo).
 */
public class BookInfoLoader {
    public final Activity activity;
    public final String bookId;

    public BookInfoLoader(Activity activity, String bookId) {
        this.activity = activity;
        this.bookId = bookId;
    }

    public void load() {
        BookInfoActivity.loadInfo((BookInfoActivity) activity, bookId);
    }
}
