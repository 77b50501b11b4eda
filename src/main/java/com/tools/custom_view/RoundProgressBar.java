/*
 * Draws a grey full ring, then a blue arc starting at the top and going clockwise over progress
 * percent of it, then the percentage centred inside. setProgress keeps the value in range and asks
 * for a redraw.
 */
package com.tools.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with the progress (0 to 100), the percentage in its middle.
 */
public class RoundProgressBar extends View {
    public int progress;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamps to 0..100, so 150 shows as 100% and -5 as 0%. postInvalidate lets this be called
        // from any thread.
        this.progress = Math.max(0, Math.min(100, progress));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A twelfth of the width. In a 120 px view the stroke is 10 px, and the ring's centre line
        // is inset 10 px, so its outer edge is 5 px from the sides.
        float stroke = getWidth() / 12f;
        RectF ring = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xFFDDDDDD);
        canvas.drawArc(ring, 0, 360, false, paint);
        paint.setColor(0xFF0568CC);
        // -90 degrees is the top of the ring. Progress 25 sweeps 90 degrees, to the right-hand
        // side.
        canvas.drawArc(ring, -90, 360f * progress / 100, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(getHeight() / 5f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Moving the baseline down by a third of the text size puts the digits roughly at the
        // vertical centre.
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f + paint.getTextSize() / 3, paint);
    }
}
