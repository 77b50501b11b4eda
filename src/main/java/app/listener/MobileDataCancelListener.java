package app.listener;

import android.view.View;

import com.example.stk.QTBookActivity;

/**
 * The mobile-data warning's "暂不下载": closes it.
 */
public class MobileDataCancelListener implements View.OnClickListener {
    public final VideoDownloadClickListener listener;

    public MobileDataCancelListener(VideoDownloadClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        QTBookActivity.getDialog(listener.holder.activity).dismiss();
    }
}
