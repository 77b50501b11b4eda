/*
 * A ScrollView that passes each scroll change to one optional listener, after the base class has
 * handled it. l and t are the new horizontal and vertical offsets; oldl and oldt are the previous
 * ones.
 */
package com.tools.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A scrolling page that tells its listener each change of its scroll position.
 */
public class CustomRelativeLayout extends ScrollView {
    public ScrollChangeListener scrollChangeListener;

    public interface ScrollChangeListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollChangeListener(ScrollChangeListener listener) {
        this.scrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, the view still scrolls and only the callback is skipped.
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
