package app.download;

import android.app.Activity;

import com.tools.bean.VideoBean;

import java.util.List;

import app.common.manager.VideoDownloadManager;

/**
 * The video cache: caching a book's videos means downloading each one that isn't whole yet;
 * clearing it deletes their files.
 */
public class CacheManager {
    public static CacheManager instance;

    public static synchronized CacheManager getInstance() {
        if (instance == null) instance = new CacheManager();
        return instance;
    }

    /** The book whose videos are cached next. */
    public void cacheVideo(int bookId) {
        VideoDownloadManager.getInstance().setBookId(String.valueOf(bookId));
    }

    public void cacheAll(Activity activity, List items) {
        for (Object item : items) {
            VideoBean video = (VideoBean) item;
            if (VideoDownloadManager.getInstance().getProgress(activity, video) < 100) {
                VideoDownloadManager.getInstance().startDownload(activity, video);
            }
        }
    }

    /** Forgets every download's progress. */
    public void clearAll() {
        VideoDownloadManager.getInstance().progress.clear();
    }

    /** Deletes the cached videos of a book. */
    public void clear(Activity activity, String bookId) {
        java.io.File folder = new java.io.File(activity.getFilesDir(), "video/" + bookId);
        java.io.File[] files = folder.listFiles();
        for (int i = 0; files != null && i < files.length; i++) files[i].delete();
    }
}
