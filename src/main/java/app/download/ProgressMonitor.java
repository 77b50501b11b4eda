/*
 * Polls a download's ProgressInfo once a second, up to 600 times, and copies the percent into the
 * task's DownloadInfo in DownLoadService.infos, capped at 99. After each successful check it
 * notifies a content URI. It stops when the percent drops, when the service reports status -1 for
 * the task, or when the percent reaches 100.
 */
package app.download;

import app.core.task.Task;
import app.paper.model.DownloadInfo;
import lib.net.download.progress.ProgressInfo;

import com.tools.donwload.DownLoadService;
import com.tools.util.MyContentProvider;

import java.util.Map;

public class ProgressMonitor implements Task {
	public final DownloadTask task;
	public final ProgressInfo progressInfo;

	public ProgressMonitor(DownloadTask task, ProgressInfo progressInfo) {
		this.task = task;
		this.progressInfo = progressInfo;
	}
	
	@Override
	public void execute() {
		int preProgressPercent=0;
			for(int i=0;i<600;i++)
			{
				int progressPercent;
				try {
					Thread.sleep(1000*1);
					progressPercent = progressInfo.percent;
					
					if (preProgressPercent > progressPercent
							|| DownLoadService.getStatus(DownloadTask
									.getInfo(task).id) == -1) {
						return;
					}
					
					//设置下载进度
					String id = DownloadTask.getInfo(task).id;
					Map<String, DownloadInfo> infos = DownLoadService.infos;
					if(infos != null && infos.containsKey(id)){
						DownloadInfo down_info = DownLoadService.infos.get(id);
						// 未完成确认前进度最多显示99
						down_info.progressPercent = progressPercent >= 100 ? 99 : progressPercent;
						DownLoadService.infos.put(id,down_info) ;//保存下载的进度数据
					}
				} catch (Exception e) {
					// A failed sleep or lookup skips the notification and keeps preProgressPercent
					// for the next pass.
					continue;
				}

					
					
						try {

							
							DownloadTask.getContext(task).getContentResolver()
									.notifyChange(
											MyContentProvider
													.buildUri("sc_new_tikudown_state"),
											null);

							if (progressPercent >= 100)
								return;
							
						} catch (Exception e) {
						}

					// Stored only after a successful pass, so a lower value on a later pass ends
					// the loop.
					preProgressPercent = progressPercent;
			}

	}
	

	@Override
	public void onProgress(int progress) {
	}
}
