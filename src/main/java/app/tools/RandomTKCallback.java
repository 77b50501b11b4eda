package app.tools;

/** The two buttons of a random-practice dialog. */
public interface RandomTKCallback {
    void onConfirm();

    void onCancel();
}
