package com.tools.donwload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts a question bank's download on DownloadActions.ACTION_START (asked by the user) and
 * ACTION_UPDATE (a newer version on the server).
 */
public class DownloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        DownLoadService.start(context, intent.getStringExtra("questionID"));
    }
}
