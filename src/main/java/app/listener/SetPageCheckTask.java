/*
 * Asks DownloadManager how many records exist for the page list URL, and tells SetPageActivity it
 * has pages when the count is above zero.
 */
package app.listener;

import com.example.stk.SetPageActivity;

import app.download.DownloadManager;
import app.common.util.ApiUrls;

public class SetPageCheckTask implements Runnable {

    public final SetPageActivity activity;

    public SetPageCheckTask(SetPageActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        SetPageActivity.setHasPages(activity, DownloadManager.getInstance(activity).queryCount(activity,
                ApiUrls.pageListUrl) > 0);
    }
}
