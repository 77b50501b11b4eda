package app.paper.ui;

/**
 * Hears how an upload to the server ended. The sync forms are the same events.
 */
public interface PayCallback {
    void onSuccess(String status, String message);

    void onFailure(String status, String message);

    default void onSyncSucceeded(String courseId, String paperId) {
        onSuccess(courseId, paperId);
    }

    default void onSyncFailed(String courseId, String paperId) {
        onFailure(courseId, paperId);
    }
}
