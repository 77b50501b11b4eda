package app.download;

import android.content.Context;

import com.tools.donwload.DownLoadService;
import com.tools.util.MyContentProvider;
import com.tools.util.ToolsUtil;

import java.io.File;

import app.common.helper.DisplayUtil;
import app.common.util.ApiUrls;
import app.common.util.PrefsUtil;
import app.db.PrefStore;
import app.paper.model.DownloadInfo;
import lib.net.download.progress.ProgressInfo;

/**
 * Fetches a question bank's zip (info.id) into its download folder, then, through TaskCallback:
 * checks it, unpacks it (prepareFile), puts it in place of the old copy (resetFile) and tidies up
 * (finishFile).
 */
public class DownloadTask {
    public final Context context;
    public final DownloadInfo info;
    public final String dir;
    public final String fileName = "UpdateFiles._.zip";
    public final String url;
    public final ProgressInfo progressInfo = new ProgressInfo();
    public final PrefStore dao;
    public String state;

    public DownloadTask(Context context, DownloadInfo info) {
        this.context = context;
        this.info = info;
        dir = DisplayUtil.getCachePath(context, info.id + "_down");
        url = ApiUrls.UPDATE_FILE_URL + info.id + "/" + fileName;
        dao = PrefStore.getInstance(context);
    }

    public void start() {
        QuestionBankDownloadManager manager = QuestionBankDownloadManager.getInstance(context);
        setState(this, "1");
        info.state = state;
        dao.update(info);
        manager.savePaths.put(info.id, dir);
        manager.infos.put(info.id, info);
        context.getContentResolver().notifyChange(MyContentProvider.buildUri("sc_new_tikudown_state"), null);
        manager.startDownload(context, info.id, url, fileName, new TaskCallback(this, manager, url), true);
        Thread monitor = new Thread(new ProgressMonitor(this, progressInfo)::execute);
        monitor.setDaemon(true);
        monitor.start();
    }

    public static DownloadInfo getInfo(DownloadTask task) {
        return task.info;
    }

    public static Context getContext(DownloadTask task) {
        return task.context;
    }

    public static String getDir(DownloadTask task) {
        return task.dir;
    }

    public static String getFileName(DownloadTask task) {
        return task.fileName;
    }

    public static String getMd5(DownloadTask task) {
        return task.info.fileKey;
    }

    public static void setState(DownloadTask task, String state) {
        task.state = state;
    }

    public static String getState(DownloadTask task) {
        return task.state;
    }

    public static PrefStore getDao(DownloadTask task) {
        return task.dao;
    }

    public static String getCacheKey(DownloadTask task) {
        return task.info.id;
    }

    /** Unpacks the zip into the folder "tmp" beside it; state 5 when that worked. */
    public static void prepareFile(DownloadTask task) {
        if (new ZipExtractor().extract(task.dir + "/" + task.fileName, task.dir, "tmp")) {
            task.info.state = "5";
            task.dao.update(task.info);
        } else {
            fail(task);
        }
    }

    /** Puts the unpacked papers in place of the question bank's old copy. */
    public static void resetFile(DownloadTask task) {
        File bank = new File(DisplayUtil.getCachePath(task.context, task.info.id));
        ToolsUtil.deleteFile(bank);
        bank.getParentFile().mkdirs();
        if (!new File(task.dir, "tmp").renameTo(bank)) {
            fail(task);
        }
    }

    /** Drops the zip and its progress, and records when the copy was updated. */
    public static void finishFile(DownloadTask task) {
        ToolsUtil.deleteFile(new File(task.dir));
        QuestionBankDownloadManager.getInstance(task.context).removeDownload(task.url);
        PrefsUtil.setLastUpdateTime(task.context, task.info.id, System.currentTimeMillis());
        PrefsUtil.setDownloadingFlag(task.context, task.info.id, "0");
    }

    /** State 2; the zip and its progress go, so that a retry fetches it anew. */
    static void fail(DownloadTask task) {
        setState(task, "2");
        task.info.state = "2";
        task.dao.update(task.info);
        ToolsUtil.deleteFile(new File(task.dir));
        QuestionBankDownloadManager.getInstance(task.context).removeDownload(task.url);
        DownLoadService.tasks.remove(task.info.id);
        PrefsUtil.setDownloadingFlag(task.context, task.info.id, "0");
        task.context.getContentResolver().notifyChange(MyContentProvider.buildUri("sc_new_tikudown_state"), null);
    }
}
