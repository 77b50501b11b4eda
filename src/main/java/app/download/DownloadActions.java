package app.download;

/** Broadcasts to DownloadReceiver, with the extra "questionID". */
public class DownloadActions {
    public static final String ACTION_START = "com.shengcai.yjjzs.download.START";
    public static final String ACTION_UPDATE = "com.shengcai.yjjzs.download.UPDATE";
}
