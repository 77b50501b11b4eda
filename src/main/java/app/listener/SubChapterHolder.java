package app.listener;

import com.example.stk.EpubReaderOnlineSubChapterActivity;

/**
 * The reader whose book a SubChapterCallback's value belongs to.
 */
public class SubChapterHolder {
    public final EpubReaderOnlineSubChapterActivity activity;

    public SubChapterHolder(EpubReaderOnlineSubChapterActivity activity) {
        this.activity = activity;
    }
}
