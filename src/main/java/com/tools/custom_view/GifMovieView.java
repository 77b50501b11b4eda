/*
 * Decodes an animated GIF from a URL on a shared background pool and hands the result back on the
 * main thread. load does not show the movie itself: the callback must call setMovie, which resets
 * the clock and redraws. onDraw then draws the movie looping, scaled to fit and centred, and asks
 * to be drawn again every 40 ms.
 */
package com.tools.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;
import java.net.URL;

import app.common.helper.DisplayUtil;

/**
 * Plays a GIF, scaled to fit; load fetches it off the UI thread and answers on it.
 */
public class GifMovieView extends View {
    public Movie movie;
    /**
     * Uptime in ms of the first frame drawn after setMovie; 0 means the clock has not started yet.
     */
    public long start;

    public interface GifLoadCallback {
        void onMovieLoaded(String imageUrl, View loadedImage, Movie movie);
    }

    public GifMovieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMovie(Movie movie) {
        this.movie = movie;
        start = 0;
        invalidate();
    }

    /** Fetches the GIF at url; the callback gets a null movie when it can't be read. */
    public void load(final String url, final GifLoadCallback callback) {
        DisplayUtil.getExecutor().pool.execute(new Runnable() {
            public void run() {
                Movie m = null;
                try (InputStream in = new URL(url).openStream()) {
                    m = Movie.decodeStream(in);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Movie loaded = m;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        callback.onMovieLoaded(url, GifMovieView.this, loaded);
                    }
                });
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null || movie.width() == 0 || movie.height() == 0) return;
        long now = SystemClock.uptimeMillis();
        if (start == 0) start = now;
        // Guards the modulo below against a duration of 0 by looping over 1000 ms instead.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        movie.setTime((int) ((now - start) % duration));
        // Example: a 200x100 movie in a 400x400 view gets scale min(2, 4) = 2. It is drawn
        // 400x200, shifted right by 0 and down by (400 - 200) / 2 = 100.
        float scale = Math.min(getWidth() / (float) movie.width(), getHeight() / (float) movie.height());
        canvas.save();
        canvas.translate((getWidth() - movie.width() * scale) / 2, (getHeight() - movie.height() * scale) / 2);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        // Keeps the animation going at about 25 frames a second; the early return at the top ends
        // the loop when there is no movie.
        postInvalidateDelayed(40);
    }
}
