/*
 * Tap listener of the QR code screen; closing is left to the screen's own requestDismiss rather
 * than a direct finish.
 */
package app.listener;

import android.view.View;

import com.example.stk.QRCodeACtivity;

/**
 * A tap closes the QR code.
 */
public class QrCodeClickListener implements View.OnClickListener {
    public final QRCodeACtivity activity;

    public QrCodeClickListener(QRCodeACtivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        QRCodeACtivity.requestDismiss(activity);
    }
}
