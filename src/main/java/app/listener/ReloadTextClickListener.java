/*
 * Lets another app take over a stalled update download. The reload line animates out and is
 * hidden, then an ACTION_VIEW intent is started for the activity's download URL.
 */
package app.listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.example.stk.AppUpdateActivity;

/** "下载不动？戳这里": hides the line and lets the browser download the APK instead. */
public class ReloadTextClickListener implements View.OnClickListener {
    public final AppUpdateActivity activity;

    public ReloadTextClickListener(AppUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppUpdateActivity.getReloadLine(activity).startAnimation(AppUpdateActivity.getHideAnimation(activity));
        AppUpdateActivity.getReloadLine(activity).setVisibility(View.GONE);
        try {
            // Failures such as no app for the URL are only printed, and the line stays hidden
            // either way.
            AppUpdateActivity.getActivity(activity).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppUpdateActivity.getDownloadUrl(activity))));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
