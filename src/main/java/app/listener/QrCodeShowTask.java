package app.listener;

import com.example.stk.QRCodeACtivity;
import com.shengcai.yjjzs.R;

/**
 * Dims the screen behind the QR code once it has opened.
 */
public class QrCodeShowTask implements Runnable {
    public final QRCodeACtivity activity;

    public QrCodeShowTask(QRCodeACtivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        QRCodeACtivity.getRootView(activity).setBackgroundColor(activity.getResources().getColor(R.color.mask));
    }
}
