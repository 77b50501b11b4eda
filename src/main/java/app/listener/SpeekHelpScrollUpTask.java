/*
 * Shows the help screen's bottom bar again by calling setBarHidden with false on the same scroll
 * listener's activity.
 */
package app.listener;

import com.example.stk.Speek_HelpActivity;

/** Scrolled up: the bottom bar shows again. */
public class SpeekHelpScrollUpTask implements Runnable {
    public final SpeekHelpScrollListener listener;

    public SpeekHelpScrollUpTask(SpeekHelpScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Speek_HelpActivity.setBarHidden(listener.activity, false);
    }
}
