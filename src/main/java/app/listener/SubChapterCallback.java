/*
 * Dialog callback for the online sub-chapter reader. Confirming saves the entered value in
 * preferences, keyed by the book id. Cancelling refreshes the reader view.
 */
package app.listener;

import app.common.util.PrefsUtil;
import app.common.util.ToastUtil;

import com.example.stk.EpubReaderOnlineSubChapterActivity;

public class SubChapterCallback implements ToastUtil.DialogCallback {
    public final SubChapterHolder holder;

    public SubChapterCallback(SubChapterHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onConfirm(String value) {
        try {
            // A failed save only prints the stack trace.
            PrefsUtil.saveString(holder.activity, EpubReaderOnlineSubChapterActivity.getBookId(holder.activity), value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel() {
        EpubReaderOnlineSubChapterActivity.getReaderView(holder.activity).refresh();
    }
}
