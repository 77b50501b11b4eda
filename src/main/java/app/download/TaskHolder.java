package app.download;

/** A running DownloadManager download: who hears of it, and whether it was cancelled. */
public class TaskHolder extends DownloadHandle {
    public TaskHolder(DownloadCallback callback) {
        super(callback, false);
    }
}
