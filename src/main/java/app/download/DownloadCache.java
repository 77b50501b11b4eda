/*
 * Keeps each download's byte counts in a private SharedPreferences file named "download_cache",
 * under the keys "done_" + url and "total_" + url.
 */
package app.download;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * How much of each download is on disk: {done, total} bytes, by url.
 */
public class DownloadCache {
    public final SharedPreferences prefs;

    public DownloadCache(Context context) {
        prefs = context.getSharedPreferences("download_cache", Context.MODE_PRIVATE);
    }

    /**
     * Returns {done, total}. A url never saved reads as {0, 0}, so callers test total > 0 before
     * taking done == total as whole.
     */
    public int[] getProgress(String url) {
        return new int[]{prefs.getInt("done_" + url, 0), prefs.getInt("total_" + url, 0)};
    }

    public void saveRecord(String url, int total, int done) {
        prefs.edit().putInt("total_" + url, total).putInt("done_" + url, done).apply();
    }

    /**
     * Only done changes; total keeps the value from the last saveRecord.
     */
    public void updateProgress(String url, int done) {
        prefs.edit().putInt("done_" + url, done).apply();
    }

    public void delete(String url) {
        prefs.edit().remove("done_" + url).remove("total_" + url).apply();
    }

    public void saveProgress(String url, int total, int done) {
        saveRecord(url, total, done);
    }
}
