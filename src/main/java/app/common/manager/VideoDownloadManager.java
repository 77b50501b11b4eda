/*
 * startDownload records a video's file path at 0 percent, then a new thread streams the video's
 * URL into that file and updates the percent as bytes arrive. getProgress and isDownloading read
 * that entry first, and getProgress looks at the file on disk only when there is no entry. bookId
 * is part of every path, so setBookId must come before these calls.
 */
package app.common.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tools.bean.VideoBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads a book's videos on a background thread into the app's files (video/{bookId}/{id}.mp4),
 * keeping each file's progress in percent; a video whose file is whole counts as 100. Each change
 * runs the listener (the screen that shows the videos) on the main thread.
 */
public class VideoDownloadManager {
    public static VideoDownloadManager instance;
    public String bookId;
    /**
     * Keyed by the file's full path. It is a concurrent map because download threads write to it
     * while the main thread reads it.
     */
    public final Map<String, Integer> progress = new ConcurrentHashMap<>();
    public Runnable listener;

    public static synchronized VideoDownloadManager getInstance() {
        if (instance == null) instance = new VideoDownloadManager();
        return instance;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public static File getFile(Context context, String bookId, VideoBean video) {
        return new File(context.getFilesDir(), "video/" + bookId + "/" + video.id + ".mp4");
    }

    public int getProgress(Context context, VideoBean video) {
        File file = getFile(context, bookId, video);
        Integer percent = progress.get(file.getPath());
        if (percent != null) return percent;
        // With no entry, a file counts as done when its byte length equals the video's size cut to
        // a whole number.
        return file.exists() && file.length() == (long) video.getvSize() ? 100 : 0;
    }

    public boolean isDownloading(Context context, VideoBean video) {
        Integer percent = progress.get(getFile(context, bookId, video).getPath());
        // A finished download keeps its 100 entry, so it no longer counts as downloading.
        return percent != null && percent < 100;
    }

    void changed() {
        // Read once into a local, so the listener checked for null is the one that gets posted.
        Runnable l = listener;
        if (l != null) new Handler(Looper.getMainLooper()).post(l);
    }

    public void startDownload(Context context, VideoBean video) {
        File file = getFile(context, bookId, video);
        progress.put(file.getPath(), 0);
        new Thread(() -> {
            try {
                file.getParentFile().mkdirs();
                HttpURLConnection connection = (HttpURLConnection) new URL(video.url).openConnection();
                long total = connection.getContentLengthLong(), done = 0;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        // For example, 512000 of 2048000 bytes gives 25. max keeps a zero length
                        // from dividing by zero.
                        int percent = (int) (done * 100 / Math.max(total, 1));
                        // put returns the old percent, so the listener runs only when the
                        // whole-number percent changes, not on every buffer.
                        if (!Integer.valueOf(percent).equals(progress.put(file.getPath(), percent))) changed();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failed download leaves no partial file and no entry, so getProgress then
                // reports 0.
                file.delete();
                progress.remove(file.getPath());
                changed();
            }
        }).start();
    }
}
