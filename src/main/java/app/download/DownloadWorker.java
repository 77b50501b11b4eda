/*
 * Downloads one URL into a local file so that it can be resumed, run as a Task. The saved position
 * and length come from the manager's cache. When the file is missing or the length is 0, a first
 * request learns the size and presizes the file. The position is then saved, and a ranged request
 * writes from it, reporting progress after each chunk. Finish and error go to the holder's
 * callback, and the holder is taken out of the task map when the transfer ends.
 */
package app.download;

import app.common.net.NetworkUtils;
import app.core.task.Task;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

public class DownloadWorker implements Task {
	public final DownloadManager manager;
	public final Context context;
	public final String url;
	public final File file;
	/**
	 * False marks the URL as started in the manager; true clears the holder's cancelled flag
	 * instead.
	 */
	public final boolean resume;

	public DownloadWorker(DownloadManager manager,  Context context, String url, File file, boolean resume) {
		this.manager = manager;
		this.context = context;
		this.url = url;
		this.file = file;
		this.resume = resume;
	}

	@Override
	public void execute() {
		try{
		//检查网络是否可用，不可用则抛出异常
		if (!NetworkUtils.isNetworkAvailable(context)) {
			throw new RuntimeException("no net");
		}
		
		//获取开始位置
		int[] datas = manager.cache.getProgress(url);
		//检查文件是否已经下载成功
		if(file.exists() && datas[1]>0 && datas[0]==datas[1] ) {
			//回调下载进度
			manager.notifyProgress(url,datas[0], datas[1]);
			// An existing file whose saved position equals a positive saved length counts as
			// complete, so only full progress is reported and no request is made.
			return ;
		}
		
		//下载开始位置
		int startPos = datas[0];
		
		
		// 获取length
		int length = datas[1];
		//文件不存在或length=0
		if (!file.exists() || length==0) {
			// This request only learns the size and presizes the file; its body is never read.
			HttpURLConnection conn = manager.openConnection(url, startPos, length, false);//获取http
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			DownloadManager.setRequestHeaders(conn, url);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				length = conn.getContentLength();
				
				// Without a callback no error is raised here; with a saved position of 0, a length
				// of 0 or -1 then meets startPos >= length below, and the task returns.
				if (length <= 0 && manager.taskHolders.get(url).getCallback()!=null) {
					conn.disconnect();
					throw new RuntimeException("Unkown file size:"+length);
				}
			} else if (manager.taskHolders.get(url).callback!=null) {
					// Like the size check, this throw lands in the outer catch, which reports
					// onError.
					RuntimeException noResponse = new RuntimeException("server no response:"+conn.getContentLength());
					conn.disconnect();
					throw noResponse;
			}
			// Presizes the file to length so later writes at startPos land inside it. A failure
			// closes the file and releases the probe.
			try (RandomAccessFile accessFile = new RandomAccessFile(file, "rw")) {
				if (length > 0)
					accessFile.setLength(length);
			} catch (IOException e) {
				conn.disconnect();
				throw e;
			}
			try {
				// The unread stream is closed before disconnect to release the probe; a failure is
				// only logged.
				conn.getInputStream().close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			conn.disconnect();
		}

		//保存下载进度
		manager.cache.saveProgress(url, length, startPos);
		//若是首次添加下载，则标记下载开始，方便进行断点续传
		if (!resume) {
			manager.markStarted(url);  //resume为false代表非断点续传(第一次下载添加)
		} else if (manager.taskHolders.get(url) != null) {
			manager.taskHolders.get(url).cancelled = false;
		}
		if (startPos >= length) {
			if (manager.taskHolders.get(url).getCallback()!=null) {
				((TaskHolder) DownloadManager.getTaskMap(manager).get(url)).getCallback().onFinish();
			}
			return;
		}
		

		InputStream is = null;
		RandomAccessFile accessfile = null;
		HttpURLConnection conn = null;
		try {
			//从写入点开始下载
			conn = DownloadManager.openRangeConnection(manager, url, startPos, length,true);
			is = conn.getInputStream();
			byte[] buffer = new byte[4096];
			//断点续传
			accessfile = new RandomAccessFile(file, "rwd");
			// rwd mode writes each update to the file's content straight to storage, and seeking
			// to startPos continues after the bytes already there.
			accessfile.seek(startPos);
			int len = 0;
			while ((len = is.read(buffer, 0, buffer.length)) != -1) {
				if (!NetworkUtils.isNetworkAvailable(context)) {
					throw new RuntimeException("no net");
				}
				// A cancelled holder ends the loop with startPos below length, so onFinish is
				// skipped; the finally block still removes the holder.
				if (DownloadManager.getTaskMap(manager).get(url) != null && ((TaskHolder) DownloadManager.getTaskMap(manager).get(url)).isCancelled())
					break;
				accessfile.write(buffer, 0, len);
				// For example, resuming at 8192 with length 10000 adds the remaining 1808 bytes,
				// startPos reaches exactly 10000, and onFinish runs.
				startPos += len;
				//进度回调
				manager.notifyProgress(url,startPos,length);
			}
			if (startPos == length) {
				if (((TaskHolder) DownloadManager.getTaskMap(manager).get(url)).getCallback()!=null) {
					((TaskHolder) DownloadManager.getTaskMap(manager).get(url)).getCallback().onFinish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (((TaskHolder) DownloadManager.getTaskMap(manager).get(url)).getCallback()!=null) {
				((TaskHolder) DownloadManager.getTaskMap(manager).get(url)).getCallback().onError(e);
				DownloadManager.getTaskMap(manager).remove(url);
			}
		} finally {
			try {
				if (accessfile != null)
					accessfile.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (conn != null) {
				try {
					conn.getInputStream().close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				conn.disconnect();
			}
			try {
				DownloadManager.getTaskMap(manager).remove(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		} catch (IllegalStateException e) {
			// An IllegalStateException replaces the cache and ends the task with onError.
			manager.cache=new DownloadCache(context);
			if (manager.taskHolders.get(url) != null && manager.taskHolders.get(url).callback!=null) {
				manager.taskHolders.get(url).callback.onError(e);
				manager.taskHolders.remove(url);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (manager.taskHolders.get(url) != null && manager.taskHolders.get(url).callback!=null) {
				manager.taskHolders.get(url).callback.onError(e);
				manager.taskHolders.remove(url);
			}
		}
	}

	@Override
	public void onProgress(int progress) {
	}
}
