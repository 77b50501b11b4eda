package app.paper.ui;

import android.app.Activity;
import android.content.Intent;

import com.alipay.sdk.app.PayResultActivity;
import com.example.stk.ExamReportActivity;

import com.example.stk.PaperActivity;

import app.common.util.PrefsUtil;
import app.paper.model.AnswerRecord;

/**
 * Hands a paper in: its answer records wait for the upload (pending sync), the screen closes; an exam
 * is judged, its records are uploaded and then its report opens.
 */
public class PaperHandler extends PresenterImpl implements PayCallback {
    /** The paper went in: its clock is no longer kept. */
    public boolean handedIn;

    public PaperHandler(PaperActivity view, QuizSource model) {
        super(view, model);
    }

    public void submit() {
        int answered = 0, right = 0;
        for (int i = 0; i < paperView.questions.size(); i++) {
            AnswerRecord r = paperView.questions.get(i);
            if (view.isExam == 1 && !android.text.TextUtils.isEmpty(r.userAnswer)) {
                r.resultState = r.userAnswer.equals(r.answer) ? "1" : "-1";
                onAnswerChanged(i);
            }
            if (!android.text.TextUtils.isEmpty(r.userAnswer)) answered++;
            if ("1".equals(r.resultState)) right++;
        }
        String info = answered + "|" + right + "|" + paperView.questions.size();
        handedIn = true;
        PrefsUtil.putString(context, clockKey(), "");
        long end = System.currentTimeMillis(), start = end - PaperActivity.getElapsedSeconds(view) * 1000;
        String userId = PrefsUtil.getUserId(context);
        PrefsUtil.savePendingSync(context, userId, view.questionId, view.paperId, info, start, end);
        view.setResult(Activity.RESULT_OK);
        if (view.isExam == 1) {
            // the report reads the exam's answers from the server: they go up first
            AnswerDatabase db = AnswerDatabase.open(context, userId, view.questionId);
            java.util.ArrayList<AnswerRecord> records = db.queryRecords(userId, view.paperId);
            db.close();
            if (!records.isEmpty()) {
                PayResultActivity.a_2.a(context, view.questionId, records, info, start, end, this);
                return;
            }
        }
        onSuccess("", "");
    }

    /** The exam's records are up (or could not go): its report opens; the screen closes. */
    @Override
    public void onSuccess(String status, String message) {
        if (view.isExam == 1) view.startActivity(new Intent(view, ExamReportActivity.class).putExtra("examId", view.paperId));
        view.finish();
    }

    @Override
    public void onFailure(String status, String message) {
        onSuccess(status, message);
    }

    /** Time is up online: the paper goes in as it stands. */
    public void forceSubmit() {
        submit();
    }

    /** Keeps an exam's clock (its seconds gone) when the screen is left; the answers are kept as they are given. */
    public void save(String answer, long remainTime) {
        PrefsUtil.putString(context, clockKey(), String.valueOf(remainTime));
    }

    /** The seconds gone of an exam left before its hand-in, 0 for none. */
    public long savedTime() {
        String saved = PrefsUtil.getString(context, clockKey());
        return android.text.TextUtils.isEmpty(saved) ? 0 : Long.parseLong(saved);
    }

    /** Where the exam's clock of this paper is kept. */
    public String clockKey() {
        return "paper_remain_" + view.questionId + "_" + view.paperId;
    }
}
