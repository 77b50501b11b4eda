/*
 * Last step of opening an EPUB book: it checks that a path is stored for the launch intent's book
 * id, then forwards the launch extras to the online sub-chapter reader.
 */
package app.listener;

import android.content.Intent;
import android.text.TextUtils;

import app.common.util.PrefsUtil;
import app.common.util.ToastUtil;

import com.example.stk.EpubOpenActivity;
import com.example.stk.EpubReaderOnlineSubChapterActivity;

/**
 * Starts the reader at the unpacked book (request 19), or says that the book could not be opened.
 */
public class EpubOpenRunnable implements Runnable {
    public final EpubOpenActivity activity;

    public EpubOpenRunnable(EpubOpenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = EpubOpenActivity.getLaunchIntent(activity);
        // An empty or missing stored path counts as a broken file: the user is told to download
        // again and the opener closes.
        if (TextUtils.isEmpty(PrefsUtil.getBookPath(EpubOpenActivity.getActivity(activity), intent.getStringExtra("bookId")))) {
            ToastUtil.show(EpubOpenActivity.getActivity(activity), "图书文件已损坏，请重新下载");
            EpubOpenActivity.getActivity(activity).finish();
            return;
        }
        // putExtras hands the reader the same bookId and other launch values, and request 19
        // brings the reader's result back to the opener.
        EpubOpenActivity.getActivity(activity).startActivityForResult(
                new Intent(EpubOpenActivity.getActivity(activity), EpubReaderOnlineSubChapterActivity.class).putExtras(intent), 19);
    }
}
