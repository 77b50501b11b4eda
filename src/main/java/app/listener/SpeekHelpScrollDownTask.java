/*
 * Hides the help screen's bottom bar by calling setBarHidden with true on the scroll listener's
 * activity.
 */
package app.listener;

import com.example.stk.Speek_HelpActivity;

/** Scrolled down: the bottom bar hides. */
public class SpeekHelpScrollDownTask implements Runnable {
    public final SpeekHelpScrollListener listener;

    public SpeekHelpScrollDownTask(SpeekHelpScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Speek_HelpActivity.setBarHidden(listener.activity, true);
    }
}
