package app.util;

import android.text.style.ForegroundColorSpan;

/** The span DisplayUtil.highlightText sets on the highlighted part: its colour. */
public class HighlightSpanType extends ForegroundColorSpan {
    public HighlightSpanType(int color) {
        super(color);
    }
}
