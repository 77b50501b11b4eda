/*
 * Loads the question paper for an exam report. When both a local paper and a paper record exist
 * for the exam and user, an ExamLoader reads the paper, its items go to the activity and the
 * questions are shown at once. Otherwise, or if building the loader throws, a POST to the
 * GetQustionsForClient method is logged and queued. ExamLoadResponseListener and
 * ExamReportErrorListener handle the reply.
 */
package app.listener;

import com.alipay.sdk.app.PayResultActivity;
import com.android.volley.Request;
import com.example.stk.ExamReportActivity;
import com.example.stk.SCApplication;
import com.tools.util.ToolsUtil;

import app.common.util.ApiUrls;
import app.download.ExamLoader;
import app.common.net.ApiRequest2;
import app.paper.model.Question;
import app.core.task.Task;

public class ExamLoadTask implements Task{

    public final ExamReportActivity activity;

    public ExamLoadTask(ExamReportActivity activity){
        this.activity = activity;
    }

    @Override
    public void execute() {
        // Use the locally stored paper when available, otherwise request it online
        if(ToolsUtil.hasLocalPaper(ExamReportActivity.getActivity(activity), ExamReportActivity.getExamId(activity)) &&
                ToolsUtil.hasPaperRecord(ExamReportActivity.getActivity(activity), ExamReportActivity.getUserId(activity), ExamReportActivity.getExamId(activity))) {
            ExamLoader loader;
            try {
                loader = new ExamLoader(ExamReportActivity.getActivity(activity), ExamReportActivity.getExamId(activity));
            }catch (Exception e){
                e.printStackTrace();
                // A failed constructor falls back to the online request instead of ending execute.
                loader = null;
            }
            if(loader != null) {
                Question paper = loader.load(ExamReportActivity.getExamId(activity), ExamReportActivity.getUserId(activity));
                activity.questions = paper.items;
                ExamReportActivity.showQuestions(activity);
                return;
            }
        }
        // The method name is appended to BASE_URL with no separator added here.
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(ApiUrls.BASE_URL);
        urlBuilder.append("method=GetQustionsForClient");
        String url = urlBuilder.toString();
        // The same value from a_2.e, computed from the exam id and user id, is passed to the log
        // call and to the request; the last log argument labels the entry as the online paper
        // request.
        ApiRequest2.logRequest("接口", url,
                PayResultActivity.a_2.e(ExamReportActivity.getExamId(activity), ExamReportActivity.getUserId(activity)), "请求在线试卷信息");
        ApiRequest2 request = new ApiRequest2(Request.Method.POST, url,
                PayResultActivity.a_2.e(ExamReportActivity.getExamId(activity), ExamReportActivity.getUserId(activity)),
                new ExamLoadResponseListener(this), new ExamReportErrorListener(this));
        // execute returns without waiting; the result is handled later by the two listeners.
        SCApplication.requestQueue.add(request);
    }

    @Override
    public void onProgress(int progress) {

    }
}
