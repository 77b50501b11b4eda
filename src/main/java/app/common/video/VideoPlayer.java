/*
 * Owns a VideoView inside a FrameLayout that stays hidden until showAt sizes, places and shows it.
 * Callers then call play with a URL and a start offset, and drive it afterwards with pause, resume
 * and release. currentId is set by showAt and cleared by release, and it tags every state report
 * sent to the callback. play reports "play" right after starting, while pause reports "pause" only
 * when something was actually playing.
 */
package app.common.video;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import app.paper.ui.VideoCallback;

/** The native audio/video player laid over a question page at the rect its element reports. */
public class VideoPlayer {
    public final Activity activity;
    public final float[] screen;
    public final VideoCallback callback;
    public final FrameLayout rootView;
    public final VideoView videoView;
    public String currentId;

    public VideoPlayer(Activity activity, float[] screen, VideoCallback callback) {
        this.activity = activity;
        this.screen = screen;
        this.callback = callback;
        rootView = new FrameLayout(activity);
        videoView = new VideoView(activity);
        // The view starts at a 0x0 size, so nothing is drawn until showAt gives it real layout
        // params.
        rootView.addView(videoView, new FrameLayout.LayoutParams(0, 0));
        rootView.setVisibility(View.GONE);
    }

    /**
     * x and y become left and top margins inside rootView. For example, showAt("q1", 10, 20, 300,
     * 200) puts a 300x200 view 10 px from the left and 20 px from the top.
     */
    public void showAt(String id, int x, int y, int w, int h) {
        currentId = id;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
        lp.leftMargin = x;
        lp.topMargin = y;
        videoView.setLayoutParams(lp);
        rootView.setVisibility(View.VISIBLE);
    }

    public void play(String url, long ms) {
        videoView.setVideoURI(Uri.parse(url));
        // The seek comes before start so that playback begins at the offset, not at zero.
        videoView.seekTo((int) ms);
        videoView.start();
        callback.onStateChanged(currentId, "play");
    }

    public void pause() {
        if (videoView.isPlaying()) {
            videoView.pause();
            callback.onStateChanged(currentId, "pause");
        }
    }

    public void resume() {
        // Nothing resumes after release, because release hides the root and nulls currentId.
        if (rootView.getVisibility() == View.VISIBLE && currentId != null) videoView.resume();
    }

    /** Stops and hides the player; ms is where it stood (-1 unknown). */
    public void release(int ms) {
        videoView.stopPlayback();
        rootView.setVisibility(View.GONE);
        currentId = null;
    }
}
