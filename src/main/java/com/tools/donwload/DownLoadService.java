package com.tools.donwload;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.download.DownloadFlag;
import app.download.DownloadTask;
import app.paper.model.DownloadInfo;

/**
 * The question-bank downloads of this run, by question-bank id: their infos (with the progress
 * that ProgressMonitor writes), their tasks and their cancel flags. DownloadReceiver starts them.
 */
public class DownLoadService {
    public static Map<String, DownloadInfo> infos = new ConcurrentHashMap<>();
    public static Map<String, Object> tasks = new ConcurrentHashMap<>();
    public static Map<String, Object> taskMap = tasks;
    public static Map<String, DownloadFlag> flags = new ConcurrentHashMap<>();

    public static void addTask(String questionId, DownloadInfo info) {
        infos.put(questionId, info);
        flags.put(questionId, new DownloadFlag());
    }

    /** Starts the download that addTask added for this id. */
    public static void start(Context context, String questionId) {
        DownloadInfo info = infos.get(questionId);
        if (info != null) {
            DownloadTask task = new DownloadTask(context.getApplicationContext(), info);
            tasks.put(questionId, task);
            task.start();
        }
    }

    /** 1 while the download runs, -1 once it ended, failed or was called off. */
    public static int getStatus(String id) {
        DownloadFlag flag = flags.get(id);
        DownloadInfo info = infos.get(id);
        if (!tasks.containsKey(id) || info == null || "2".equals(info.state) || (flag != null && flag.cancelled)) {
            return -1;
        }
        return 1;
    }
}
