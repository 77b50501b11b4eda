package lib.net.download.progress;

/** The percent done of a download. */
public class ProgressInfo {
    public int percent;
}
