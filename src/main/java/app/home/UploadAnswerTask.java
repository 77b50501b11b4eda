/*
 * Uploads stored answer records one paper at a time. Each task handles the paper at index, and
 * every path that handles a paper moves on by calling uploadRecords with index + 1. Past the last
 * paper it sends message 3 to the activity's handler, which ends the chain. A paper with no local
 * records is marked uploaded at once. Otherwise its records and saved upload info are passed on
 * together with a PayCallbackAdapter, which resumes the chain whatever the result.
 */
package app.home;

import app.paper.model.AnswerRecord;
import app.paper.ui.AnswerDatabase;
import app.core.task.Task;
import app.common.util.PrefsUtil;

import com.alipay.sdk.app.PayResultActivity;

import java.util.ArrayList;

public class UploadAnswerTask implements Task {
    public final QuestionBankActivity host;
    public final int index;
    public final ArrayList answers;
    public final String token;

    public UploadAnswerTask(QuestionBankActivity host, int index, ArrayList answers, String token) {
        this.host = host;
        this.index = index;
        this.answers = answers;
        this.token = token;
    }

    @Override
    public void execute() {
        try {
            String userId = QuestionBankActivity.getUserInfo(host).userId;
            // With index 0 and three papers the check is 1 > 3, which is false, so paper 0 is
            // processed. Index 3 gives 4 > 3 and ends the chain.
            if (index + 1 > answers.size()) {
                QuestionBankActivity.getHandler(host).sendEmptyMessage(3);
            } else {
                QuestionBankActivity.showProgress(host, "正在上传做题记录到云端(" + (index + 1) + "/" + answers.size() + ")");
                // Each paper waits three seconds after its progress text is shown, so N papers
                // take at least 3N seconds.
                Thread.sleep(3000L);
                String paperId = (String) answers.get(index);
                AnswerDatabase database = AnswerDatabase.open(QuestionBankActivity.getActivityContext(host), userId, token);
                ArrayList<AnswerRecord> records = database.queryRecords(userId, paperId);
                // The database is closed before either branch continues the chain, so the next
                // task opens its own connection.
                database.close();
                if (records.size() <= 0) {
                    PrefsUtil.markUploaded(QuestionBankActivity.getActivityContext(host), token, userId, paperId);
                    QuestionBankActivity.uploadRecords(host, token, answers, index + 1);
                } else {
                    PayCallbackAdapter callback = new PayCallbackAdapter(this);
                    // The upload info list is read by position: record info, start time, end time.
                    // Both times are parsed as longs, so a non-numeric value throws into the catch
                    // below and the chain skips to the next paper.
                    ArrayList info = PrefsUtil.getUploadInfo(QuestionBankActivity.getActivityContext(host), token, userId, paperId);
                    String recordInfo = (String) info.get(0);
                    String startTime = (String) info.get(1);
                    String endTime = (String) info.get(2);
                    PayResultActivity.a_2.a(QuestionBankActivity.getActivityContext(host), token, records, recordInfo, Long.parseLong(startTime), Long.parseLong(endTime), callback);
                }
            }
        } catch (Exception e) {
            // An exception moves on to the next paper, as a failed upload does.
            e.printStackTrace();
            QuestionBankActivity.uploadRecords(host, token, answers, index + 1);
        }
    }

    @Override
    public void onProgress(int progress) {}
}
