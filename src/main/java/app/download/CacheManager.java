package app.download;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.example.stk.SCApplication;

import com.tools.bean.VideoBean;

import java.io.File;
import java.util.List;

import app.common.manager.VideoDownloadManager;
import app.common.util.PrefsUtil;
import app.db.BookDbHelper;
import app.util.EpubCacheUtils;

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

    /** The user's download of a book goes: its file, its unpacked copy, its downloaded state. */
    public void removeDownload(String userId, String bookId) {
        Context context = SCApplication.appContext;
        try (Cursor c = BookDbHelper.getInstance(context).helper.getReadableDatabase()
                .rawQuery("select down_file from down where down_id=? and down_key=?", new String[]{bookId, userId})) {
            if (c.moveToFirst() && c.getString(0) != null) new File(DownloadManager.getDownloadDir(context), c.getString(0)).delete();
        }
        EpubCacheUtils.clearCache(context, bookId);
        BookDbHelper.getInstance(context).updateDownload(bookId, userId, 0);
        BookDbHelper.getInstance(context).updateProgress(bookId, userId, 0);
    }

    /** The user's reading of a book is forgotten: its read mark and where the reader stood. */
    public void removeHistory(String userId, String bookId) {
        Context context = SCApplication.appContext;
        ContentValues values = new ContentValues();
        values.put("down_r", 0);
        BookDbHelper.getInstance(context).helper.getWritableDatabase().update("down", values, "down_id=? and down_key=?", new String[]{bookId, userId});
        PrefsUtil.prefs(context).edit().remove("readIndex_" + bookId).apply();
    }

    /** Deletes the cached videos of a book. */
    public void clear(Activity activity, String bookId) {
        java.io.File folder = new java.io.File(activity.getFilesDir(), "video/" + bookId);
        java.io.File[] files = folder.listFiles();
        for (int i = 0; files != null && i < files.length; i++) files[i].delete();
    }
}
