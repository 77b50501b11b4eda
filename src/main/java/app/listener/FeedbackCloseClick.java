/*
 * Back button that finishes the activity it was given; nothing is saved or returned.
 */
package app.listener;

import android.app.Activity;
import android.view.View;

/** Back: closes the screen. */
public class FeedbackCloseClick implements View.OnClickListener {
    public final Activity activity;

    public FeedbackCloseClick(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
