package app.listener;

/**
 * The mobile-data warning's "暂不下载": closes it, as the book screen's other dialogs close.
 */
public class MobileDataCancelListener extends QTBookDismissClickListener {
    public MobileDataCancelListener(VideoDownloadClickListener listener) {
        super(listener.holder.activity.host);
    }
}
