/*
 * GIF load callback for the image preview: a loaded Movie is cached in the host under its URL, the
 * drag image view is hidden, the GIF view is shown, and the movie is handed to the view that
 * loaded it.
 */
package app.listener;

import android.graphics.Movie;
import android.view.View;

import com.example.stk.ImagePreviewActivity;
import com.tools.custom_view.DragImageView;
import com.tools.custom_view.GifMovieView;

/**
 * GIF 加载回调
 */
public class PreviewGifListener implements GifMovieView.GifLoadCallback {
    public final ImagePreviewActivity.PreviewHost previewHost;
    public final DragImageView dragView;
    public final GifMovieView gifView;

    public PreviewGifListener(ImagePreviewActivity.PreviewHost previewHost, DragImageView dragView, GifMovieView gifView) {
        this.previewHost = previewHost;
        this.dragView = dragView;
        this.gifView = gifView;
    }

    @Override
    public void onMovieLoaded(String imageUrl, View loadedImage, Movie movie) {
        // A null movie changes nothing and leaves both views as they were.
        if (movie != null) {
            // 缓存加载的 GIF Movie
            previewHost.cache.put(imageUrl, movie);
            dragView.setVisibility(View.GONE);
            gifView.setVisibility(View.VISIBLE);
            ((GifMovieView) loadedImage).setMovie(movie);
        }
    }
}
