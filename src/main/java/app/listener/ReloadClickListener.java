/*
 * Restarts a stopped update download: the tapped retry view hides and the state text resets before
 * the activity's download starts again.
 */
package app.listener;

import android.view.View;

import com.example.stk.AppUpdateActivity;

/** "重新下载": downloads again, from where the last try stopped. */
public class ReloadClickListener implements View.OnClickListener {
    public final AppUpdateActivity activity;

    public ReloadClickListener(AppUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // GONE also stops this view from taking taps until something shows it again.
        v.setVisibility(View.GONE);
        AppUpdateActivity.getStateText(activity).setText("正在下载..");
        AppUpdateActivity.startDownload(activity);
    }
}
