package app.util;

import android.app.Activity;
import android.content.Context;

import com.tools.bean.BookBean;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.common.util.PrefsUtil;

/**
 * A downloaded epub's unpacked copy, the book's request parameters and its kept purchase state.
 */
public class EpubCacheUtils {
    /** Unpacks the epub at bookDir into the app's book folder and keeps that folder as the book's path; a file that is no epub leaves no path. */
    public static void startCache(Context context, String bookDir, String bookId) {
        File dir = new File(context.getFilesDir(), "epub/" + bookId);
        try (ZipFile zip = new ZipFile(bookDir)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dir, entry.getName());
                if (entry.isDirectory() || !out.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) continue;
                out.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) os.write(buffer, 0, n);
                }
            }
            PrefsUtil.setBookPath(context, bookId, dir.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Removes the book's unpacked copy and its path. */
    public static void clearCache(Context context, String bookId) {
        com.tools.util.ToolsUtil.deleteFile(new File(context.getFilesDir(), "epub/" + bookId));
        PrefsUtil.setBookPath(context, bookId, "");
    }

    /** Unpacks the book's file (in the download folder) anew on the handler's thread; a file not there leaves no path. */
    public static void initCache(Context context, String bookId, String bookFile, android.os.Handler handler) {
        handler.post(() -> startCache(context, app.download.DownloadManager.getDownloadDir(context) + bookFile, bookId));
    }

    /** The book-info request's body: the book and the user. */
    public static JSONObject getBookParams(Context context, String bookId) {
        try {
            return new JSONObject().put("bookId", bookId).put("userId", PrefsUtil.getUserId(context));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** Keeps that the user bought the book (PrefsUtil.hasBought reads it). */
    public static void saveBookBean(Activity activity, String bookId, BookBean bookBean) {
        if (bookBean.isBuy()) PrefsUtil.putString(activity, app.common.helper.DisplayUtil.buildKey("bookBuy", PrefsUtil.getUserId(activity), 1, bookId), "1");
    }
}
