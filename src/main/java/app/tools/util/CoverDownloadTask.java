/*
 * Streams the cover into a ".part" file beside the target path, then renames it into place, so the
 * listener only ever hears of a complete file.
 */
package app.tools.util;

import android.app.Activity;
import android.text.TextUtils;

import com.tools.util.ToolsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import app.common.util.ApiUrls;
import app.core.task.Task;
import app.ui.listener.CoverDownloadListener;

/**
 * Downloads a book's cover (coverUrl, or the server's cover of the book) to where
 * ToolsUtil.getCoverPath finds it, then tells the listener on the main thread.
 */
public class CoverDownloadTask implements Task {
    public final Activity activity;
    public final String bookId;
    public final CoverDownloadListener listener;
    public final String coverUrl;

    public CoverDownloadTask(Activity activity, String bookId, CoverDownloadListener listener, String coverUrl) {
        this.activity = activity;
        this.bookId = bookId;
        this.listener = listener;
        this.coverUrl = coverUrl;
    }

    @Override
    public void execute() {
        File file = ToolsUtil.getCoverFile(activity, bookId);
        File part = new File(file.getPath() + ".part");
        // The result of mkdirs is ignored; if the folder cannot be made, opening the part file
        // fails and the catch handles it.
        file.getParentFile().mkdirs();
        // A null or empty coverUrl falls back to the server's cover URL, built from the book id
        // plus ".png".
        String url = TextUtils.isEmpty(coverUrl) ? ApiUrls.BOOK_COVER_URL + bookId + ".png" : coverUrl;
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (Exception e) {
            // On any read or write failure the partial file is removed and the listener is never
            // called.
            part.delete();
            return;
        }
        // A failed rename also leaves the listener uncalled; on success the listener runs on the
        // UI thread.
        if (part.renameTo(file)) activity.runOnUiThread(() -> listener.onCoverLoaded(file.getPath()));
    }
}
