/*
 * Background task that adds up the byte size of six cache folders: the image loader cache, the
 * data, cache and temp paths from DisplayUtil, and the webcache and webviewCache folders. The
 * total is formatted and handed to CacheSizeRunnable through runOnUiThread.
 */
package app.listener;

import com.example.stk.SettingActivity;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tools.util.ToolsUtil;

import java.io.File;

import app.common.helper.DisplayUtil;
import app.core.task.Task;

public class CacheSizeTask implements Task{

    public final SettingActivity activity;

    public CacheSizeTask(SettingActivity activity){
        this.activity = activity;
    }

    @Override
    public void execute() {
        long size = 0;
        // One try wraps all six folders, so an exception at any folder skips the rest and the
        // total counted so far is the one shown.
        try {
            File cache1 = StorageUtils.getCacheDirectory(SettingActivity.getActivity(activity));
            size += ToolsUtil.getFolderSize(cache1);
            File cacheFolder = new File(DisplayUtil.getDataPath(SettingActivity.getActivity(activity)));
            size += ToolsUtil.getFolderSize(cacheFolder);
            File cache3 = new File(DisplayUtil.getCachePath(SettingActivity.getActivity(activity), "jR7o6RILzltpcN7r", true));
            size += ToolsUtil.getFolderSize(cache3);
            File cache4 = new File(DisplayUtil.getTempPath(SettingActivity.getActivity(activity)));
            size += ToolsUtil.getFolderSize(cache4);
            File cache5 = new File(activity.getFilesDir().getAbsolutePath() + "/webcache");
            size += ToolsUtil.getFolderSize(cache5);
            File cache6 = new File(activity.getCacheDir().getAbsolutePath() + "/webviewCache");
            size += ToolsUtil.getFolderSize(cache6);
        }catch (Exception e){
            e.printStackTrace();
        }

        final String sizeText = ToolsUtil.formatFileSize(size);
        // Posting through runOnUiThread lets the size view be updated on the UI thread, whichever
        // thread execute runs on.
        SettingActivity.getActivity(activity).runOnUiThread(new CacheSizeRunnable(this, sizeText));
    }

    @Override
    public void onProgress(int progress) {

    }
}
