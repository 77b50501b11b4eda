package app.ui.listener;

import com.example.stk.EpubReaderOnlineSubChapterActivity;

/**
 * A cover that CoverDownloadTask saved: the reader shows it (called on the main thread).
 */
public class CoverDownloadListener {
    public final EpubReaderOnlineSubChapterActivity activity;

    public CoverDownloadListener(EpubReaderOnlineSubChapterActivity activity) {
        this.activity = activity;
    }

    public void onCoverLoaded(String path) {
        if (EpubReaderOnlineSubChapterActivity.getReaderView(activity) != null) {
            EpubReaderOnlineSubChapterActivity.getReaderView(activity).setCover(path);
        }
    }
}
