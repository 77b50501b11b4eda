/*
 * Turns a download task's outcome into stored state through the task's dao, the shared
 * DownLoadService maps and content URI notifications. On finish the file is checked against the
 * task's md5. A good file is set to state 4, prepared and, if the stored state reads 5, reset; a 5
 * read after that finishes it with state 3 and removes it from the service maps. A bad file or an
 * error sets state 2, and progress calls store the text and work out a percent.
 */
package app.download;

import app.util.FileVerifier;

import com.tools.donwload.DownLoadService;
import com.tools.util.MyContentProvider;

import java.io.File;

public class TaskCallback implements DownloadCallback {
	
	public final DownloadTask task;
	public final QuestionBankDownloadManager storage;
	public final String taskKey;

	public TaskCallback(DownloadTask task, QuestionBankDownloadManager storage, String taskKey) {
		this.task = task;
		this.storage = storage;
		this.taskKey = taskKey;
	}

	@Override
	public void onFinish() {

		File downFile=new File(DownloadTask.getDir(task)+"/"+DownloadTask.getFileName(task));
		boolean isRightFile=true;
        isRightFile=FileVerifier.verify(downFile,DownloadTask.getMd5(task));
		
		if(isRightFile){
		
		 //写状态

			DownloadTask.setState(task, String.valueOf(4));
			DownloadTask.getInfo(task).state = DownloadTask.getState(task);
			DownloadTask.getDao(task).update(DownloadTask.getInfo(task));
		
			DownloadTask.getContext(task).getContentResolver().notifyChange(
					MyContentProvider
							.buildUri("sc_new_tikudown_state"), null);
			
		
		
		
		DownloadTask.prepareFile(task);

		
		// The state is read back from the dao, not from the task field set above; a stored 5 leads
		// to resetFile.
		String downState=DownloadTask.getDao(task).query(DownloadTask.getCacheKey(task),DownloadTask.getInfo(task).fileKey).state;
		
		if(downState!=null&&downState.equals(String.valueOf(5)))
		{
				DownloadTask.resetFile(task);

		}
		
		// Read again after the reset step, so the check sees the row as it stands then; only a
		// stored 5 finishes the file.
		downState=DownloadTask.getDao(task).query(DownloadTask.getCacheKey(task),DownloadTask.getInfo(task).fileKey).state;
		
		if(downState!=null&&downState.equals(String.valueOf(5))){



				DownloadTask.finishFile(task);


				DownloadTask.setState(task, String.valueOf(3));
				
				DownLoadService.tasks.remove(DownloadTask.getInfo(task).id);
				
				DownLoadService.infos.remove(DownloadTask.getInfo(task).id);
				
				DownloadTask.getInfo(task).state = DownloadTask.getState(task);
				
				DownloadTask.getDao(task).update(DownloadTask.getInfo(task));
				
				
				DownloadTask.getContext(task).getContentResolver().notifyChange(
						MyContentProvider
								.buildUri("sc_new_tikudown_state"), null);
				
				
		}
	}
	else
		{
			// A checksum mismatch sets state 2 and drops the task from the service and from
			// storage; any failure here is swallowed.
			try{
				DownloadTask.setState(task, String.valueOf(2));
				DownloadTask.getInfo(task).state = DownloadTask.getState(task);
				DownloadTask.getDao(task).update(DownloadTask.getInfo(task));
				DownLoadService.tasks.remove(DownloadTask.getInfo(task).id);
				storage.removeDownload(taskKey);
				DownloadTask.getContext(task).getContentResolver().notifyChange(
						MyContentProvider
								.buildUri("sc_new_tikudown_state"), null);
			} catch (Exception e) {
			}
			
		}
		
	}
	
	

	@Override
	public void onError(Exception e) {
		
		//写状态
		DownloadTask.setState(task, String.valueOf(2));
		// State 2 is set on the task before the try, so it holds even if the dao write or a
		// notification fails.
		try {
		DownloadTask.getInfo(task).state = DownloadTask.getState(task);
		
			
		
		DownloadTask.getDao(task).update(DownloadTask.getInfo(task));
		
		DownloadTask.getContext(task).getContentResolver().notifyChange(
				MyContentProvider
						.buildUri("sc_new_tikudown_stateandprogress"),
				null);
		DownloadTask.getContext(task).getContentResolver().notifyChange(
				MyContentProvider
						.buildUri("sc_new_tikudown_state"),
				null);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		

	}

	@Override
	public void onProgress(int progress) {
		
		DownloadTask.getInfo(task).progressText = progress+"";
		//写进度
		DownloadTask.getDao(task).updateProgress(DownloadTask.getInfo(task));
		
		DownloadTask.getContext(task).getContentResolver().notifyChange(
				MyContentProvider
						.buildUri("sc_new_tikudown_stateandprogress"),
				null);
		
		// progressText was just written from progress, so parsing it gives back that number;
		// totalSize must parse as a number or this throws.
		double double_text_num = Double.parseDouble(DownloadTask.getInfo(task).progressText);
    	double double_total_size = Double.parseDouble(DownloadTask.getInfo(task).totalSize);
    	
    	// For example, 2500 of 10000 gives (int)(100 * 0.25) = 25; a totalSize of 0 gives
    	// infinity, which the int cast turns into Integer.MAX_VALUE.
    	task.progressInfo.percent = (int) (100 * (double_text_num / double_total_size));
	}

}
