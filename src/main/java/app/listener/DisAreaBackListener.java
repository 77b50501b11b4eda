/*
 * Back button of the area picker: finishing without setResult leaves the caller with the default
 * RESULT_CANCELED.
 */
package app.listener;

import android.view.View;

import com.example.stk.DisAreaActivity;

/**
 * Closes the area list without a result.
 */
public class DisAreaBackListener implements View.OnClickListener {
    public final DisAreaActivity activity;

    public DisAreaBackListener(DisAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
