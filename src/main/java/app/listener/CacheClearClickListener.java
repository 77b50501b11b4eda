/*
 * Acts as both the click listener and its own background task. onClick shows a progress text and
 * submits this object to the shared executor. execute empties six folders and then runs
 * CacheSizeTask inline to show the new size.
 */
package app.listener;

import android.view.View;

import com.example.stk.SettingActivity;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tools.util.ToolsUtil;

import java.io.File;

import app.common.helper.DisplayUtil;
import app.core.task.Task;

/**
 * The "清除缓存" row: empties the folders that CacheSizeTask measures, off the main thread, then
 * measures them again.
 */
public class CacheClearClickListener implements View.OnClickListener, Task {
    public final SettingActivity activity;

    public CacheClearClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SettingActivity.getCacheSizeView(activity).setText("正在清除...");
        DisplayUtil.getExecutor().submit(this);
    }

    @Override
    public void execute() {
        // Keep this list the same as the one CacheSizeTask sums, or the size shown after clearing
        // would include folders that were never emptied.
        String[] folders = {StorageUtils.getCacheDirectory(activity).getPath(), DisplayUtil.getDataPath(activity),
                DisplayUtil.getCachePath(activity, "jR7o6RILzltpcN7r", true), DisplayUtil.getTempPath(activity),
                activity.getFilesDir().getAbsolutePath() + "/webcache", activity.getCacheDir().getAbsolutePath() + "/webviewCache"};
        for (String folder : folders) {
            File[] children = new File(folder).listFiles();
            // listFiles returns null for a missing or unreadable folder, so the loop skips it.
            // Only the contents are deleted, never the folder itself.
            for (int i = 0; children != null && i < children.length; i++) {
                ToolsUtil.deleteFile(children[i]);
            }
        }
        // Runs on this worker thread; CacheSizeTask posts its text through runOnUiThread, which
        // replaces "正在清除...".
        new CacheSizeTask(activity).execute();
    }

    @Override
    public void onProgress(int progress) {
    }
}
