/*
 * Forwards player progress to the paper view, and each state change as an "audioState" event whose
 * payload joins id and state with "|", e.g. "a1|pause".
 */
package app.paper.ui;

import com.tk.util.PaperView;

/** The player's progress and state, passed to the pages. */
public class VideoCallback {
    public final PaperView paperView;

    public VideoCallback(PaperView paperView) {
        this.paperView = paperView;
    }

    public void onProgress(double progress) {
        paperView.setVideoProgress(progress);
    }

    public void onStateChanged(String id, String state) {
        paperView.postJsEvent(1, "audioState", id + "|" + state);
    }
}
