/*
 * Runs on the UI thread to show the progress view and start a new Timer that runs a
 * VideoProgressTask immediately and then every 50 ms. The timer and task are stored on the
 * activity, and any failure is only logged.
 */
package app.listener;

import android.view.View;

import java.util.Timer;

public class VideoStartRunnable implements Runnable {
	public final MediaPreparedListener listener;

	public VideoStartRunnable(MediaPreparedListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		try {
			listener.activity.progressView.setVisibility(View.VISIBLE);

			listener.activity.progressTimer = new Timer();

			listener.activity.progressTask = new VideoProgressTask(this);

			listener.activity.progressTimer.schedule(listener.activity.progressTask, 0l, 50l);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
