/*
 * Reads the picture named by the "path" extra, through the content resolver when the path holds
 * "://" and as a plain file otherwise, decodes it and shows it, keeping the bitmap in a map keyed
 * by that path. Zooming and closing are left to ZoomTouchListener, which reaches the view, the
 * current scale and the map through the static accessors.
 */
package com.example.stk;

import app.listener.ZoomTouchListener;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.shengcai.yjjzs.R;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows a picture (extra "path", a local file or its uri) that two fingers zoom, from 1 to 4 times; a quick
 * tap closes it.
 */
public class MediaPreviewActivity extends Activity {
    public Activity activity;
    public MediaItem currentMedia;
    public ImageView imageView;
    /**
     * Current zoom factor, starting at 1 (no zoom); setScale stores a value and hands the same
     * value back.
     */
    public float scale = 1.0f;
    public final Map<String, Bitmap> bitmapCache = new HashMap<>();

    /** The picture shown. */
    public static class MediaItem {
        public final String path;

        public MediaItem(String path) {
            this.path = path;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_media_preview);
        imageView = findViewById(R.id.iv_media);
        currentMedia = new MediaItem(getIntent().getStringExtra("path"));
        Bitmap bitmap = null;
        // Opening the stream happens inside the try, so a null path, a missing file or an
        // unreadable uri is caught like a decode failure: the trace is printed and the view stays
        // empty, with the touch listener still set.
        try (InputStream in = currentMedia.path.contains("://") ? getContentResolver().openInputStream(android.net.Uri.parse(currentMedia.path))
                : new FileInputStream(currentMedia.path)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            bitmapCache.put(currentMedia.path, bitmap);
            imageView.setImageBitmap(bitmap);
        }
        imageView.setOnTouchListener(new ZoomTouchListener(this));
    }

    public static Activity getActivity(MediaPreviewActivity a) {
        return a.activity;
    }

    public static float getScale(MediaPreviewActivity a) {
        return a.scale;
    }

    public static float setScale(MediaPreviewActivity a, float scale) {
        a.scale = scale;
        return scale;
    }

    public static Map<String, Bitmap> getBitmapCache(MediaPreviewActivity a) {
        return a.bitmapCache;
    }

    public static ImageView getImageView(MediaPreviewActivity a) {
        return a.imageView;
    }
}
