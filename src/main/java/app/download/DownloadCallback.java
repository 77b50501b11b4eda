/*
 * Hears of a download finishing, failing, and progressing.
 */
package app.download;

public interface DownloadCallback {
    void onFinish();

    void onError(Exception e);

    /**
     * DownloadManager passes a percentage here, QuestionBankDownloadManager raw bytes.
     */
    void onProgress(int progress);
}
