package app.paper.model;

/**
 * A download the app keeps: a question bank's offline copy. state: "1" running, "2" failed,
 * "3" done, "4" checked, "5" unpacked. fileKey is the MD5 of the file that is fetched.
 */
public class DownloadInfo {
    public String id, questionId, name, state, fileKey, progressText = "0", totalSize = "0", fileSize;
    public int progressPercent;
    /** A book's introduction. */
    public String intro;
    // A bought book's download record
    public String count, bookId, price, userId, pic, flag;
    /** A question-bank product's check: its id, sale status, off-shelf state (above 0 not on sale). */
    public String productId, status;
    public int offShelf;

    public int getOffShelfState() {
        return offShelf;
    }
}
