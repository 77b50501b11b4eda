/*
 * A ViewPager whose touch paging can be turned off through slideEnable or setSlideEnable. While it
 * is false, both touch handlers return false without passing the event to ViewPager, so a swipe is
 * neither taken from the child views nor moves the pages.
 */
package com.tk.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** A pager whose swiping can be turned off (past the free questions of an unbought bank). */
public class BaseViewPager extends ViewPager {
    public boolean slideEnable = true;

    public BaseViewPager(Context context) {
        super(context);
    }

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideEnable(boolean enable) {
        slideEnable = enable;
    }

    public boolean isSlideEnable() {
        return slideEnable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return slideEnable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return slideEnable && super.onTouchEvent(ev);
    }
}
