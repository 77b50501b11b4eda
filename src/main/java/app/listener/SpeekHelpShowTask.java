/*
 * Runnable that shows the help of Speek_HelpActivity by calling showHelp with true when run.
 */
package app.listener;

import com.example.stk.Speek_HelpActivity;

public class SpeekHelpShowTask implements Runnable {

    public final Speek_HelpActivity activity;

    public SpeekHelpShowTask(Speek_HelpActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        Speek_HelpActivity.showHelp(activity, true);
    }
}
