package app.ui.listener;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.example.stk.EpubReaderOnlineSubChapterActivity;

import app.download.cache.DownloadCache;

/**
 * On the chapter cache's message, drops the chapters of books other than the open one.
 */
public class DownloadCacheHandler extends Handler {
    public final EpubReaderOnlineSubChapterActivity activity;

    public DownloadCacheHandler(EpubReaderOnlineSubChapterActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String prefix = EpubReaderOnlineSubChapterActivity.getBookId(activity) + "_";
        DownloadCache.getInstance().chapters.keySet().removeIf(key -> !key.startsWith(prefix));
    }
}
