package app.listener;

import com.example.stk.QTBookActivity;

/** A tapped tab of the book screen's strip, and the strip (its offset the visible width). */
public class ScrollHolder {
    public final QTBookActivity.TabAdapter.TabHolder holder;
    public final QTBookActivity.TabAdapter adapter;

    public ScrollHolder(QTBookActivity.TabAdapter.TabHolder holder, QTBookActivity.TabAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }
}
