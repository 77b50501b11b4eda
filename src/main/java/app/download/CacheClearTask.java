/*
 * Runs off the UI thread to delete a cached file, clear the manager's entry for the user's update
 * archive, then post DismissDialogTask to the UI thread. If any step throws, the error is only
 * printed, and the dialog is not dismissed.
 */
package app.download;

import app.common.util.ApiUrls;
import app.util.LoadingDialog;

import android.app.Activity;

import com.tools.util.ToolsUtil;

import java.io.File;

public class CacheClearTask implements Runnable {
    public final File file;
    public final String userId;
    public final Activity activity;
    public final LoadingDialog dialog;

    public CacheClearTask(QuestionBankDownloadManager manager, File file, String userId, Activity activity, LoadingDialog dialog) {
        this.file = file;
        this.userId = userId;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            ToolsUtil.deleteFile(file);
            String localPath = ApiUrls.UPDATE_FILE_URL + userId + "/UpdateFiles._.zip";
            QuestionBankDownloadManager manager = QuestionBankDownloadManager.getInstance(activity);
            // The entry is cancelled before it is removed. FileDownloadTask's read loop stops when
            // its entry is missing or reports cancelled.
            manager.markCancelled(localPath);
            manager.removeDownload(localPath);
            activity.runOnUiThread(new DismissDialogTask(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
