/*
 * Passes the reader's result code and data back unchanged, so the opener only relays between its
 * caller and the reader.
 */
package app.listener;

import android.content.Intent;

import com.example.stk.EpubOpenActivity;

/**
 * Hands the reader's result to the opener's caller and closes the opener.
 */
public class EpubResultRunnable implements Runnable {
    public final EpubOpenActivity activity;
    public final int resultCode;
    public final Intent data;

    public EpubResultRunnable(EpubOpenActivity activity, int resultCode, Intent data) {
        this.activity = activity;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public void run() {
        // The result is set before finish so that it is delivered to the caller.
        EpubOpenActivity.getActivity(activity).setResult(resultCode, data);
        EpubOpenActivity.getActivity(activity).finish();
    }
}
