/*
 * Timer task that sets the preview's progress bar to the played percentage, on the UI thread.
 */
package app.listener;

import android.widget.ProgressBar;

import com.example.stk.BookInfoActivity;

import java.util.TimerTask;

/** Shows how far the preview has played in the progress view. */
public class VideoProgressTask extends TimerTask {
    public final VideoStartRunnable owner;

    public VideoProgressTask(VideoStartRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        BookInfoActivity a = owner.listener.activity;
        BookInfoActivity.getActivity(a).runOnUiThread(() -> {
            int duration = a.videoView.getDuration();
            // Integer percent: 30000 of 120000 ms gives 25; a duration of 0 or less is skipped.
            if (duration > 0) ((ProgressBar) a.progressView).setProgress(a.videoView.getCurrentPosition() * 100 / duration);
        });
    }
}
