package app.listener;


import android.view.View;

import com.example.stk.QTBookActivity;
import com.shengcai.yjjzs.R;
import com.tools.bean.VideoBean;
import com.tools.custom_view.RoundProgressBar;
import com.tools.util.ToolsUtil;

import app.common.manager.VideoDownloadManager;
import app.common.net.NetworkUtils;
import app.common.util.ToastUtil;

/**
 * With no network it shows a toast. On mobile data it asks for confirmation, quoting the file
 * size. On Wi-Fi it starts the download at once.
 */
public class VideoDownloadClickListener implements View.OnClickListener {
	public final QTBookActivity.VideoHolder holder;
	public final VideoBean video;
	public final QTBookActivity.VideoHolder.VideoItemHolder itemHolder;

	public VideoDownloadClickListener(QTBookActivity.VideoHolder holder, VideoBean video, QTBookActivity.VideoHolder.VideoItemHolder itemHolder) {
		this.holder = holder;
		this.video = video;
		this.itemHolder = itemHolder;
	}

	@Override
	public void onClick(View arg0) {
		if (!NetworkUtils.isNetworkConnected(QTBookActivity.getActivity(holder.activity))) {
			ToastUtil.show(QTBookActivity.getActivity(holder.activity), QTBookActivity.getActivity(holder.activity).getResources().getString(R.string.net_enable));
		} else {
			if (!NetworkUtils.isWifiConnected(QTBookActivity.getActivity(holder.activity))) {
				// On mobile data nothing starts here; the choice is left to the confirm and cancel
				// listeners.
				QTBookActivity.setDialog(holder.activity, ToastUtil.showConfirmDialog(QTBookActivity.getActivity(holder.activity), "温馨提示", new StringBuilder("您正在使用移动网络，下载将消耗").append(ToolsUtil.formatSize((long) video.getvSize())).append("流量，是否继续下载？").toString(), "仍要下载", "暂不下载", new MobileDataConfirmListener(this), new MobileDataCancelListener(this)));
			} else {
				// Hides the play, pause and download buttons and shows the progress ring before
				// the download starts.
				QTBookActivity.VideoHolder.VideoItemHolder.getPlayView(itemHolder).setVisibility(View.INVISIBLE);
				QTBookActivity.VideoHolder.VideoItemHolder.getPauseView(itemHolder).setVisibility(View.INVISIBLE);
				QTBookActivity.VideoHolder.VideoItemHolder.getDownloadView(itemHolder).setVisibility(View.INVISIBLE);
				QTBookActivity.VideoHolder.VideoItemHolder.getProgressContainer(itemHolder).setVisibility(View.VISIBLE);
				RoundProgressBar progressBar = QTBookActivity.VideoHolder.VideoItemHolder.getProgressBar(itemHolder);
				QTBookActivity.getActivity(holder.activity);
				// Seeds the ring with the manager's current progress for this video.
				progressBar.setProgress(VideoDownloadManager.getInstance().getProgress(QTBookActivity.getActivity(holder.activity), video));
				QTBookActivity.getActivity(holder.activity);
				// The book id is set on the shared manager before startDownload is called.
				VideoDownloadManager.getInstance().setBookId(QTBookActivity.getBook(holder.activity).getId());
				QTBookActivity.getActivity(holder.activity);
				VideoDownloadManager.getInstance().startDownload(QTBookActivity.getActivity(holder.activity), video);
			}
		}
	}
}
