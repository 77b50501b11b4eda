package app.paper.ui;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.common.util.PrefsUtil;
import app.paper.model.AnswerRecord;
import app.paper.model.Question;

/** A paper loader: holds the paper (question) and its questions, and the user's saved answers. */
public abstract class BaseQuiz implements QuizSource {
    public final Context context;
    public final String paperId, courseId;
    public Question question;
    public List<Question> questions = new ArrayList<>();
    /** 0 practice, 1 exam, 2 review. */
    public int mode;

    public BaseQuiz(Context context, String paperId, String courseId) {
        this.context = context;
        this.paperId = paperId;
        this.courseId = courseId;
    }

    public void bindQuestion(Question q) {
        question = q;
    }

    /** Keeps the paper among the loaded ones. */
    public void showQuestion(Question q) {
        addQuestion(q);
    }

    public void addQuestion(Question q) {
        if (q != null && !questions.contains(q)) questions.add(q);
    }

    /** Every question not answered yet (none loaded) starts unanswered. */
    public void initAnswers(Question q) {
        for (AnswerRecord r : q.items) {
            if (!TextUtils.isEmpty(r.userAnswer)) continue;
            r.userAnswer = "";
            r.resultState = "0";
            r.finishedState = "0";
        }
    }

    /** The answers this user saved for the paper. */
    public void loadAnswers(Question q) {
        AnswerDatabase db = AnswerDatabase.open(context, PrefsUtil.getUserId(context), courseId);
        for (AnswerRecord saved : db.queryRecords(PrefsUtil.getUserId(context), paperId)) {
            for (AnswerRecord r : q.items) {
                if (r.id.equals(saved.id) && !TextUtils.isEmpty(saved.userAnswer)) {
                    r.userAnswer = saved.userAnswer;
                    r.resultState = saved.resultState;
                    r.finishedState = "1";
                }
            }
        }
    }

    public void loadLocalAnswers(Question q, boolean local) {
        if (local) loadAnswers(q);
    }

    public void setMode(Question q, int mode) {
        this.mode = mode;
    }

    /** The paper's answered count goes into its finishedState. */
    public void updateProgress(Question q) {
        int done = 0;
        for (AnswerRecord r : q.items) if (!TextUtils.isEmpty(r.userAnswer)) done++;
        q.finishedState = String.valueOf(done);
    }

    /** The paper's questions come whole, so there is nothing more to fetch. */
    @Override
    public void loadQuestion(AnswerRecord record, QuestionLoadCallback callback) {
        if (record.content == null) record.content = "";
        callback.onLoaded();
    }

    @Override
    public void select(int index) {
    }
}
