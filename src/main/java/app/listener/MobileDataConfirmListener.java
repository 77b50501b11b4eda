/*
 * Confirms a video download over mobile data on the book screen. The dialog closes, and the row's
 * play, pause and download icons give way to a progress ring. The shared download manager then
 * starts the video.
 */
package app.listener;

import android.view.View;

import com.example.stk.QTBookActivity;
import com.tools.custom_view.RoundProgressBar;

import app.common.manager.VideoDownloadManager;

/**
 * The mobile-data warning's "仍要下载": closes it and starts the video's download as on Wi-Fi.
 */
public class MobileDataConfirmListener implements View.OnClickListener {
    public final VideoDownloadClickListener listener;

    public MobileDataConfirmListener(VideoDownloadClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        QTBookActivity.getDialog(listener.holder.activity).dismiss();
        // The icons are made INVISIBLE rather than GONE, so the row keeps its layout while the
        // ring shows.
        QTBookActivity.VideoHolder.VideoItemHolder.getPlayView(listener.itemHolder).setVisibility(View.INVISIBLE);
        QTBookActivity.VideoHolder.VideoItemHolder.getPauseView(listener.itemHolder).setVisibility(View.INVISIBLE);
        QTBookActivity.VideoHolder.VideoItemHolder.getDownloadView(listener.itemHolder).setVisibility(View.INVISIBLE);
        QTBookActivity.VideoHolder.VideoItemHolder.getProgressContainer(listener.itemHolder).setVisibility(View.VISIBLE);
        RoundProgressBar progressBar = QTBookActivity.VideoHolder.VideoItemHolder.getProgressBar(listener.itemHolder);
        // The ring starts at the manager's current progress for this video rather than at zero.
        progressBar.setProgress(VideoDownloadManager.getInstance().getProgress(QTBookActivity.getActivity(listener.holder.activity), listener.video));
        // setBookId comes before startDownload, so the book id is already set on the singleton
        // when the download begins.
        VideoDownloadManager.getInstance().setBookId(QTBookActivity.getBook(listener.holder.activity).getId());
        VideoDownloadManager.getInstance().startDownload(QTBookActivity.getActivity(listener.holder.activity), listener.video);
    }
}
