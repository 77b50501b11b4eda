/*
 * Updates the reader view from broadcasts: a battery change sets its level, and any other action
 * sets the current time.
 */
package app.ui.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.example.stk.EpubReaderOnlineSubChapterActivity;

/**
 * The reader's clock (each minute) and battery level.
 */
public class ReaderTimeReceiver extends BroadcastReceiver {
    public final EpubReaderOnlineSubChapterActivity activity;

    public ReaderTimeReceiver(EpubReaderOnlineSubChapterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive before the reader view exists are dropped.
        if (EpubReaderOnlineSubChapterActivity.getReaderView(activity) == null) return;
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            // EXTRA_LEVEL is used as given, not scaled by EXTRA_SCALE; a missing level gives 0.
            EpubReaderOnlineSubChapterActivity.getReaderView(activity).setBattery(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0));
        } else {
            EpubReaderOnlineSubChapterActivity.getReaderView(activity).setTime(System.currentTimeMillis());
        }
    }
}
