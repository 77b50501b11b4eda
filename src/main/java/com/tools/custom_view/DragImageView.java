package com.tools.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image that follows the finger while dragged and springs back when let go; a drag down further
 * than a quarter of its height tells the listener, which closes the preview. A tap is a click.
 */
public class DragImageView extends ImageView {
    public DragListener dragListener;
    public float downX, downY;
    public boolean dragged;

    /** Told of a drag that ends the preview; both methods may be left as they are. */
    public interface DragListener {
        default void onDragStart() {
        }

        default void onDragOut(DragImageView view) {
            if (view.getContext() instanceof android.app.Activity) {
                ((android.app.Activity) view.getContext()).finish();
            }
        }
    }

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragListener(DragListener listener) {
        this.dragListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                if (!dragged && Math.abs(dx) + Math.abs(dy) > 20) {
                    dragged = true;
                    if (dragListener != null) dragListener.onDragStart();
                }
                if (dragged) {
                    setTranslationX(dx);
                    setTranslationY(dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragged && getTranslationY() > getHeight() / 4f && dragListener != null) {
                    dragListener.onDragOut(this);
                } else if (!dragged) {
                    performClick();
                }
                setTranslationX(0);
                setTranslationY(0);
                return true;
            case MotionEvent.ACTION_CANCEL:
                setTranslationX(0);
                setTranslationY(0);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
