package app.listener;

import com.example.stk.BookInfoBaseActivity;

/**
 * The book detail page, as its collect request's listeners hold it.
 */
public class BookInfoHolder {
    public final BookInfoBaseActivity activity;

    public BookInfoHolder(BookInfoBaseActivity activity) {
        this.activity = activity;
    }
}
