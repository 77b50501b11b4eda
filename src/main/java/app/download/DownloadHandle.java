package app.download;

/** A running download: who hears of it, and whether it was cancelled. */
public class DownloadHandle {
    public DownloadCallback callback;
    public boolean cancelled;

    public DownloadHandle(DownloadCallback callback, boolean cancelled) {
        this.callback = callback;
        this.cancelled = cancelled;
    }

    public DownloadCallback getCallback() {
        return callback;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
