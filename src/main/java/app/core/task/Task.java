package app.core.task;

/**
 * Work that a TaskExecutor runs on a background thread.
 */
public interface Task {
    void execute();

    default void onProgress(int progress) {
    }

    default void onFinish(int resultCode) {
    }
}
