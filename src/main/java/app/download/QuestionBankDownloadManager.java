/*
 * Runs question-bank downloads. startDownload registers a DownloadHandle under the url in tasks
 * and submits a FileDownloadTask to the shared DisplayUtil executor, creating that executor first
 * if there is none. A second call for the same url only swaps the callback, and reports the
 * download finished when the cache shows it whole. Progress goes through notifyProgress into the
 * handle's callback and the DownloadCache, and removeDownload drops both. Beside that,
 * requestDownload hands a bank to DownLoadService by broadcast, clearDownloadRecord calls one off,
 * checkVersion asks the server for new versions, and deleteCache removes a bank's local copy on a
 * background thread.
 */
package app.download;

import app.paper.model.DownloadInfo;
import app.db.PrefStore;
import app.common.net.ApiRequest;
import app.common.net.NetworkUtils;
import app.common.helper.DisplayUtil;
import app.core.task.TaskExecutor;
import app.common.util.ApiUrls;
import app.util.FileVerifier;
import app.util.LoadingDialog;
import app.common.util.PrefsUtil;
import app.common.util.ToastUtil;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.android.volley.Request;
import com.example.stk.SCApplication;
import com.shengcai.yjjzs.R;
import com.tools.donwload.DownLoadService;
import com.tools.donwload.DownloadReceiver;
import com.tools.util.ToolsUtil;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class QuestionBankDownloadManager {
    public DownloadCache cache;
    /**
     * Keyed by url: startDownload, openConnection, notifyProgress, markCancelled and
     * removeDownload all look handles up by it.
     */
    public HashMap<String, DownloadHandle> tasks;
    /**
     * Keyed by bank id, as DownloadTask.start fills it, together with savePaths.
     */
    public HashMap<String, DownloadInfo> infos;
    public HashMap<String, String> savePaths;
    public static QuestionBankDownloadManager instance;
    public PrefStore prefs;

    public QuestionBankDownloadManager(Context context) {
        cache = new DownloadCache(context);
        tasks = new HashMap<>();
        infos = new HashMap<>();
        savePaths = new HashMap<>();
        prefs = PrefStore.getInstance(context);
    }

    public static HashMap getTasks(QuestionBankDownloadManager manager) {
        return manager.tasks;
    }

    public static HashMap getInfos(QuestionBankDownloadManager manager) {
        return manager.infos;
    }

    public String getSavePath(String key) {
        String path = savePaths.get(key);
        return path + "";
    }

    /**
     * Built once from the first caller's context; the context of any later call is ignored.
     */
    public static QuestionBankDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new QuestionBankDownloadManager(context);
        }
        return instance;
    }

    /**
     * Nothing happens when key has no handle.
     */
    public void markCancelled(String key) {
        if (tasks.get(key) != null) {
            tasks.get(key).cancelled = true;
        }
    }

    /**
     * DownloadTask passes the bank id as saveDir; it reaches FileDownloadTask unchanged, along
     * with silent.
     */
    public void startDownload(Context context, String saveDir, String url, String fileName, DownloadCallback callback, boolean silent) {
        if (tasks.get(url) == null) {
            DownloadHandle handle = new DownloadHandle(callback, false);
            tasks.put(url, handle);
            // The executor is created lazily here, so the first download works even if nothing
            // else set it up.
            if (DisplayUtil.executor == null) {
                DisplayUtil.executor = new TaskExecutor(0, 1);
            }
            DisplayUtil.executor.submit(new FileDownloadTask(this, context, saveDir, fileName, url, silent));
        } else {
            if (tasks.get(url) != null) {
                tasks.get(url).callback = callback;
            }

            // Callback exceptions are caught here, so a failing onFinish does not reach the
            // caller.
            try {
                int[] progress = cache.getProgress(url);
                // Example: a cached {2048, 2048} calls onFinish at once. {0, 0} or {1024, 2048}
                // leaves the caller waiting for the task already running.
                if (progress[0] == progress[1] && progress[0] > 0 && tasks.get(url).callback != null) {
                    tasks.get(url).callback.onFinish();
                }
            } catch (Exception err) {
                err.printStackTrace();
            }
        }
    }

    /**
     * key is the url. Dropping the handle lets a later startDownload submit a fresh task, and
     * deleting the counts keeps the file from being taken as finished.
     */
    public void removeDownload(String key) {
        tasks.remove(key);
        cache.delete(key);
    }

    /**
     * key is the bank id. The sizes and downloading flag in PrefsUtil are zeroed, a running
     * DownLoadService task is flagged cancelled before its entries leave the service's maps, and a
     * null in DownloadQueue marks the bank as called off.
     */
    public void clearDownloadRecord(Activity activity, String key) {
        try {
            PrefsUtil.setDownloadedSize(activity, key, 0);
            PrefsUtil.setTotalSize(activity, key, 0);
            PrefsUtil.setDownloadingFlag(activity, key, "0");
            DownloadFlag flag = DownLoadService.flags.get(key);
            if (flag != null) {
                flag.cancelled = true;
            }

            DownLoadService.flags.remove(key);
            DownLoadService.taskMap.remove(key);
            try {
                DownloadQueue.queue.put(key, null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * path is relative to DisplayUtil.getCachePath. A missing folder returns quietly, without a
     * dialog.
     */
    public void deleteCache(Activity activity, String path, LoadingDialog dialog) {
        try {
            String cachePath = DisplayUtil.getCachePath(activity, path);
            File file = new File(cachePath);
            if (!file.exists()) {
                return;
            }

            // A dialog that is null or already showing is passed on as it is; otherwise the dialog
            // returned by showMessage is handed to the task.
            LoadingDialog tempDialog = dialog;
            if (tempDialog == null || tempDialog.isShowing()) {
                tempDialog = dialog;
            } else {
                tempDialog = dialog.showMessage(activity, "\u6B63\u5728\u5220\u9664\u672C\u5730\u7F13\u5B58...", true, null);
            }

            // CacheClearTask receives the folder, path and dialog and does the deleting off the
            // calling thread.
            Thread thread = new Thread(new CacheClearTask(this, file, path, activity, tempDialog));
            thread.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns early when offline or when ToolsUtil.shouldCheckVersion says no. Otherwise it posts
     * planId with a token digested from "GetVersions_" + planId, and VersionCheckListener handles
     * the reply.
     */
    public void checkVersion(Activity activity, String planId) {
        try {
            boolean online = ToolsUtil.isOnline(activity);
            if (!online) {
                return;
            }

            boolean shouldCheck = ToolsUtil.shouldCheckVersion(activity, planId);
            if (!shouldCheck) {
                return;
            }

            Map params = new HashMap<>();
            params.put("QuePlans", planId);
            String token = FileVerifier.digest("GetVersions_" + planId + "");
            params.put("token", token);

            ApiRequest.logRequest(activity.getLocalClassName(), ApiUrls.GET_VERSIONS_URL, params, planId + "");

            SCApplication.requestQueue.add(new ApiRequest(params, Request.Method.POST, ApiUrls.GET_VERSIONS_URL, new VersionCheckListener(this, planId), null));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The connect timeout is 5000 ms. Range asks from start to the end of the file; for example,
     * start 4096 gives "bytes=4096-", so end does not enter the header.
     */
    public final HttpURLConnection openConnection(String url, int start, int end, boolean useRange) {
        HttpURLConnection result = null;
        try {
            URL address = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) address.openConnection();
            connection.setConnectTimeout(5000);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Accept", "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
            connection.setRequestProperty("Accept-Language", "");
            connection.setRequestProperty("Referer", url);
            connection.setRequestProperty("Charset", "UTF-8");
            if (useRange) {
                String range = "bytes=" + start + "-";
                connection.setRequestProperty("Range", range);
            }

            connection.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
            connection.setRequestProperty("Connection", "Keep-Alive");
            return connection;
        } catch (Exception e) {
            e.printStackTrace();
            if (tasks.get(url).callback != null) {
                tasks.get(url).callback.onError(e);
                tasks.remove(url);
            }

            return result;
        }
    }

    public static void logMessage(String message) {
    }

    public static void logBlank() {
    }

    /**
     * Walks the header fields by index until getHeaderField returns null, collecting them in order
     * into a LinkedHashMap.
     */
    public static void logResponseHeaders(HttpURLConnection connection, String url) {
        Map headers = new LinkedHashMap();
        int index = 0;
        while (true) {
            String header = connection.getHeaderField(index);
            if (header == null) {
                break;
            }

            headers.put(connection.getHeaderFieldKey(index), header);
            ++index;
        }

        Set entries = headers.entrySet();
        for (Object item : entries) {
            Map.Entry entry = (Map.Entry) item;
            StringBuilder line = new StringBuilder();
            line.append(url);
            line.append("------");
            line.append(" ---");
            // The first field of an HttpURLConnection response is the status line, whose key is
            // null.
            if (entry.getKey() != null) {
                line.append((String) entry.getKey());
            }

            line.append((String) entry.getValue());
            QuestionBankDownloadManager.logBlank();
        }
    }

    /**
     * key is the url. current reaches the callback unchanged, as bytes rather than a percentage,
     * and is stored as done even when no handle exists.
     */
    public static void notifyProgress(QuestionBankDownloadManager manager, String key, int current, int total) {
        if (manager.tasks.get(key) != null && manager.tasks.get(key).callback != null) {
            manager.tasks.get(key).callback.onProgress(current);
        }

        manager.cache.updateProgress(key, current);
    }

    /**
     * With requiresNetwork false, both the connectivity check and the low-space toast are skipped.
     */
    public void requestDownload(Activity context, DownloadInfo local, boolean requiresNetwork) {
        try {
            if(requiresNetwork) {
                boolean connected = NetworkUtils.isConnected(context);
                if(!connected) {
                    ApiRequest.showNoNetwork(context);
                    return;
                }
            }

            boolean hasSdCard = ToolsUtil.hasSdCard();
            // Low space shows a toast only when requiresNetwork is set; the task is queued either
            // way.
            if(!hasSdCard || ToolsUtil.getFreeSpace() < 100) {
                if (requiresNetwork) {
                    ToastUtil.show(context, context.getResources().getString(R.string.card_nomore));
                }
            }

            // Registered under questionId, the same value the broadcast carries as the extra
            // "questionID".
            DownLoadService.addTask(local.questionId, local);
            Intent service = new Intent();
            // From Android O, implicit broadcasts no longer reach receivers declared in the
            // manifest, so the intent names DownloadReceiver explicitly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ComponentName component = new ComponentName(context, DownloadReceiver.class);
                service.setComponent(component);
            }

            service.setAction(DownloadActions.ACTION_START);
            service.putExtra("questionID", local.questionId);
            context.sendBroadcast(service);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

}
