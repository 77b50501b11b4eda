package app.listener;

import com.example.stk.QTBookActivity;
import com.tools.bean.ChildEntity;

/** A book row asked to be deleted: its list, its entry, where it stands and its book. */
public class QTBookHolder {
    public final QTBookActivity.ChapterAdapter adapter;
    public final ChildEntity item;
    public final int position;
    public final String bookId;

    public QTBookHolder(QTBookActivity.ChapterAdapter adapter, ChildEntity item, int position, String bookId) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.bookId = bookId;
    }
}
