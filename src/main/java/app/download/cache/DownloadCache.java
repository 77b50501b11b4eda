package app.download.cache;

import android.os.Handler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The reader's loaded chapters, by bookId + "_" + index. Its task asks the handler to trim it.
 */
public class DownloadCache {
    public static DownloadCache instance;
    public final Map<String, String[]> chapters = new ConcurrentHashMap<>();
    public Handler handler;
    public final Runnable task = () -> handler.sendEmptyMessage(0);

    public static DownloadCache getInstance() {
        if (instance == null) {
            instance = new DownloadCache();
        }
        return instance;
    }
}
