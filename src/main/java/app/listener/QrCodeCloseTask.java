/*
 * Runnable that finishes the QR code screen and then turns off the exit animation by passing 0, 0
 * to overridePendingTransition.
 */
package app.listener;

import com.example.stk.QRCodeACtivity;

/**
 * 关闭
 */
public class QrCodeCloseTask implements Runnable {
    public final QRCodeACtivity activity;

    public QrCodeCloseTask(QRCodeACtivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
        QRCodeACtivity.getActivity(activity).overridePendingTransition(0, 0);
    }
}
