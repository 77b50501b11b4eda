/*
 * When the media player finishes preparing, it posts a VideoStartRunnable through runOnUiThread,
 * so the runnable's view and timer setup runs on the UI thread.
 */
package app.listener;

import android.media.MediaPlayer;

import com.example.stk.BookInfoActivity;

public class MediaPreparedListener implements MediaPlayer.OnPreparedListener {
	public final BookInfoActivity activity;

	public MediaPreparedListener(BookInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		BookInfoActivity.getActivity(activity).runOnUiThread(new VideoStartRunnable(this));
	}
}
