package app.download;

/** Set when a question bank's download is called off. */
public class DownloadFlag {
    public boolean cancelled;
}
