/*
 * Main-thread handler of the profile screen: message 0 redraws the area from the area event the
 * screen holds, and other codes are ignored.
 */
package app.listener;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.example.stk.EditDataActivity;

/**
 * The profile screen's messages: 0 shows the picked area.
 */
public class EditDataHandler extends Handler {
    public final EditDataActivity activity;

    public EditDataHandler(EditDataActivity activity) {
        // Bound to the main looper, so showArea runs on the UI thread whichever thread sends the
        // message.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            activity.showArea(EditDataActivity.getAreaEvent(activity));
        }
    }
}
