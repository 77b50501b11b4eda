package app.listener;

import com.read.view.EpubReaderOnlineSubChapter;

/**
 * The reader view that a RefreshRunnable redraws.
 */
public class ResultCallback {
    public final EpubReaderOnlineSubChapter callback;

    public ResultCallback(EpubReaderOnlineSubChapter callback) {
        this.callback = callback;
    }
}
