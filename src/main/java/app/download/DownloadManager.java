package app.download;

import app.common.helper.DisplayUtil;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Downloads single files (the app update) by byte range with DownloadWorker, keeping {done,total}
 * per url in its DownloadCache so that a download resumes where it stopped.
 */
public class DownloadManager {
    public static DownloadManager instance;
    public DownloadCache cache;
    /** The same cache as cache (the update screen's name for it). */
    public DownloadCache records;
    public final HashMap<String, TaskHolder> taskHolders = new HashMap<>();
    /** The same map as taskHolders. */
    public final HashMap<String, TaskHolder> tasks = taskHolders;

    public DownloadManager(Context context) {
        cache = new DownloadCache(context);
        records = cache;
    }

    public static DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context.getApplicationContext());
        }
        return instance;
    }

    public static HashMap getTaskMap(DownloadManager manager) {
        return manager.taskHolders;
    }

    /** The app's download folder, ending in a separator. */
    public static String getDownloadDir(Context context) {
        File dir = new File(context.getFilesDir(), "download");
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }

    /** A file that is already whole is reported finished at once; otherwise a worker fetches the rest. */
    public void download(Activity activity, String url, String dir, String fileName, DownloadCallback callback, boolean resume) {
        File file = new File(dir, fileName);
        if (checkFile(activity, url, file.getPath())) {
            taskHolders.remove(url);
            callback.onFinish();
            return;
        }
        if (taskHolders.get(url) != null) {
            taskHolders.get(url).callback = callback;
            return;
        }
        taskHolders.put(url, new TaskHolder(callback));
        DisplayUtil.getExecutor().submit(new DownloadWorker(this, activity.getApplicationContext(), url, file, resume));
    }

    /** True when the record of url says it is whole and the file has its size. */
    public boolean checkFile(Context context, String url, String path) {
        int[] progress = cache.getProgress(url);
        return progress[1] > 0 && progress[0] == progress[1] && new File(path).length() == progress[1];
    }

    public void removeTask(String url) {
        taskHolders.remove(url);
    }

    public void deleteRecord(String url) {
        cache.delete(url);
    }

    /** How many records the cache holds for url (0 or 1). */
    public int queryCount(Context context, String url) {
        return cache.getProgress(url)[1] > 0 ? 1 : 0;
    }

    public void markStarted(String url) {
        if (taskHolders.get(url) != null) {
            taskHolders.get(url).cancelled = false;
        }
    }

    /** Tells the callback the percentage done and records the bytes. */
    public void notifyProgress(String url, int done, int total) {
        TaskHolder holder = taskHolders.get(url);
        if (holder != null && holder.callback != null) {
            holder.callback.onProgress(total > 0 ? (int) (done * 100L / total) : 0);
        }
        cache.updateProgress(url, done);
    }

    public HttpURLConnection openConnection(String url, int start, int length, boolean range) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("GET");
        if (range) {
            connection.setRequestProperty("Range", "bytes=" + start + "-");
        }
        return connection;
    }

    public static HttpURLConnection openRangeConnection(DownloadManager manager, String url, int start, int length, boolean range) throws IOException {
        HttpURLConnection connection = manager.openConnection(url, start, length, range);
        setRequestHeaders(connection, url);
        return connection;
    }

    public static void setRequestHeaders(HttpURLConnection connection, String url) {
        connection.setRequestProperty("Referer", url);
        connection.setRequestProperty("Charset", "UTF-8");
        connection.setRequestProperty("Connection", "Keep-Alive");
    }
}
