/*
 * Runs one resumable HTTP download for a URL that QuestionBankDownloadManager tracks. It reads the
 * saved downloaded/total pair from the manager's cache. When the file is missing or the total is
 * unknown, it probes the server for the size, saves that size and preallocates the file. It then
 * streams bytes from the saved offset into the file, reports progress per buffer and checks the
 * URL's handle in manager.tasks for cancellation. execute expects that handle and the saveDir
 * entry in manager.infos to exist, and it drops the handle when the transfer ends.
 */
package app.download;

import app.paper.model.DownloadInfo;
import app.common.net.NetworkUtils;
import app.core.task.Task;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

public class FileDownloadTask implements Task {
    public final QuestionBankDownloadManager manager;
    public final Context context;
    public final String saveDir;
    public final String fileName;
    public final String url;
    public final boolean silent;

    public FileDownloadTask(QuestionBankDownloadManager manager, Context context, String saveDir, String fileName, String url, boolean silent) {
        this.manager = manager;
        this.context = context;
        this.saveDir = saveDir;
        this.fileName = fileName;
        this.url = url;
        this.silent = silent;
    }

    @Override
    public void execute() {
        try {
            // Checking before any disk work sends an offline start straight to the outer catch.
            if (!NetworkUtils.isConnected(context)) {
                throw new RuntimeException("no net");
            }

            File dir = new File(manager.getSavePath(saveDir));
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File file = new File(dir, fileName);
            // indexes[0] is the count of bytes already written and indexes[1] the known total. A
            // total of 0 means the size is not known yet.
            int[] indexes = manager.cache.getProgress(url);
            
            // Already complete: with 5000/5000 and the file present, it only re-reports progress
            // and returns. It makes no network call and does not call onFinish.
            if (file.exists() && indexes[1] > 0 && indexes[0] == indexes[1]) {
                QuestionBankDownloadManager.notifyProgress(manager, url, indexes[0], indexes[1]);
                return;
            }

            int progress = indexes[0];
            
            String message = "获取已下载文件长度:" + progress;
            
            int length = indexes[1];
            // The size probe uses its connection only for the response code and Content-Length,
            // then closes it.
            if (!file.exists() || length == 0) {
                HttpURLConnection connection = manager.openConnection(url, progress, length, false);
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                QuestionBankDownloadManager.logResponseHeaders(connection, url);
                int responseCode = connection.getResponseCode();
                // getContentLength returns -1 when the header is absent; the length <= 0 check
                // below catches this when a callback is set.
                length = connection.getContentLength();
                connection.getInputStream().close();
                connection.disconnect();
                // A non-200 reply counts as an error only when a callback is registered; otherwise
                // the code carries on with the returned length.
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    if (manager.tasks.get(url).callback != null) {
                        throw new RuntimeException("server no response:" + responseCode);
                    }
                } else {
                    
                    message = "获取文件大小:" + length;
                    
                    if (length <= 0 && manager.tasks.get(url).callback != null) {
                        throw new RuntimeException("Unkown file size:" + length);
                    }

                    // 保存文件大小
                    manager.infos.get(saveDir).fileSize = length + "";
                    // Both size fields of the saveDir's DownloadInfo get the probed length, and
                    // the info is persisted through prefs.
                    manager.infos.get(saveDir).totalSize = length + "";
                    manager.prefs.saveInfo((DownloadInfo) QuestionBankDownloadManager.getInfos(manager).get(saveDir));
                }

                // Preallocating the full length keeps later seeks to a resume offset inside the
                // file; a non-positive length leaves the file as created.
                RandomAccessFile raf = new RandomAccessFile(file, "rw");
                if (length > 0) {
                    raf.setLength(length);
                }
                raf.close();
            }

            // Persists the total and the current offset so a later run can resume from this point.
            manager.cache.saveRecord(url, length, progress);

            // Clears any earlier cancel flag so a stale cancellation does not stop the read loop
            // below.
            if (manager.tasks.get(url) != null) {
                manager.tasks.get(url).cancelled = false;
            }

            // When progress has reached length, there is nothing to fetch, so onFinish fires and
            // no download connection opens. For example, a probed size of 0 with offset 0 takes
            // this path.
            if (progress < length) {
                message = "下载正式开始:" + progress + "/" + length;
            } else {
                message = "" + progress + "/" + length;
                if (manager.tasks.get(url).callback != null) {
                    manager.tasks.get(url).callback.onFinish();
                }
                return;
            }
            // 开始新的下载
            HttpURLConnection connection = null;
            RandomAccessFile outputStream = null;

            try {
                // Opened with the saved offset and total, and with true as the last argument,
                // unlike the probe above.
                connection = manager.openConnection(url, progress, length, true);
                InputStream stream = connection.getInputStream();
                byte[] buffer = new byte[4096];
                QuestionBankDownloadManager.logMessage("start download from position " + progress);
                outputStream = new RandomAccessFile(file, "rw");
                // Seeking to progress appends after the bytes already on disk; resuming at 8192 of
                // 20000 continues writing at byte 8192.
                outputStream.seek(progress);

                int readCount;
                while ((readCount = stream.read(buffer, 0, buffer.length)) != -1) {
                    // Connectivity is rechecked after every read of up to 4096 bytes, so a lost
                    // network ends in onError.
                    if (!NetworkUtils.isConnected(context)) {
                        throw new RuntimeException("no net");
                    }

                    // A removed or cancelled handle ends the loop without any callback; the bytes
                    // written so far stay in the file.
                    if (QuestionBankDownloadManager.getTasks(manager).get(url) == null || ((DownloadHandle) QuestionBankDownloadManager.getTasks(manager).get(url)).isCancelled()) {
                        break;
                    }

                    outputStream.write(buffer, 0, readCount);
                    progress += readCount;
                    QuestionBankDownloadManager.notifyProgress(manager, url, progress, length);
                }

                // onFinish fires only on an exact match. A loop ended by cancellation or a short
                // stream leaves progress below length and reports nothing.
                if (progress == length && ((DownloadHandle) QuestionBankDownloadManager.getTasks(manager).get(url)).getCallback() != null) {
                    ((DownloadHandle) QuestionBankDownloadManager.getTasks(manager).get(url)).getCallback().onFinish();
                }

                QuestionBankDownloadManager.logMessage("download finish");
            } catch (Exception e) {
                e.printStackTrace();
                // The handle is removed here only after onError, and the finally block removes it
                // again in every case.
                if (manager.tasks.get(url).callback != null) {
                    manager.tasks.get(url).getCallback().onError(e);
                    QuestionBankDownloadManager.getTasks(manager).remove(url);
                }
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (connection != null) {
                    try {
                        // An IOException while closing the stream is printed, and disconnect still
                        // runs.
                        connection.getInputStream().close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    connection.disconnect();
                }

                try {
                    // The handle is dropped whether the transfer finished, was cancelled or
                    // failed, so a new run for this URL needs a fresh handle.
                    if (QuestionBankDownloadManager.getTasks(manager).get(url) != null) {
                        QuestionBankDownloadManager.getTasks(manager).remove(url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception exception) {
            exception.printStackTrace();
            // Covers setup failures such as no network, an unknown size or a non-200 response, and
            // reports them once to the callback.
            if (manager.tasks.get(url) != null && manager.tasks.get(url).callback != null) {
                manager.tasks.get(url).callback.onError(exception);
                manager.tasks.remove(url);
            }
        }
    }

    /**
     * Progress is reported through the manager's notifyProgress instead, so this hook does
     * nothing.
     */
    @Override
    public void onProgress(int progress) {
    }
}
