/*
 * A ScrollView that tells one optional listener of each scroll change, after the base class has
 * handled it. It passes itself as the first argument, so one listener can tell apart several such
 * views.
 */
package com.tools.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A ScrollView that tells its listener of each scroll. */
public class ObservableScrollView extends ScrollView {
    public interface ScrollListener {
        void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    public ScrollListener scrollListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any earlier listener; null stops the callbacks.
     */
    public void setScrollViewListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollListener != null) scrollListener.onScrollChanged(this, x, y, oldx, oldy);
    }
}
