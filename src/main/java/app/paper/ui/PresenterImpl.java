package app.paper.ui;

import android.text.TextUtils;

import com.example.stk.PaperActivity;

import app.common.util.PrefsUtil;
import app.listener.CheckedStateRunnable;
import app.paper.model.AnswerRecord;

/** The paper screen's presenter: answers go to AnswerDatabase, the page state to the activity. */
public class PresenterImpl extends PaperPresenter {
    public PaperActivity view;
    public QuizSource model;

    public PresenterImpl(PaperActivity view, QuizSource model) {
        this.view = view;
        this.model = model;
        this.context = view;
        page.paperInfo.productId = view.questionId;
        page.paperInfo.paperId = view.paperId;
    }

    /** Questions that an unbought bank shows. */
    public int getFreeCount() {
        return view.freeCount;
    }

    public void updateQuestionState(int index) {
        model.onChanged(index);
    }

    /** Page number and favourite box of the question on screen. */
    public void updateQuestionViews(int index) {
        view.pageView.setText((index + 1) + "/" + paperView.questions.size());
        view.runOnUiThread(new CheckedStateRunnable(view, paperView.questions.get(index).favoriteFlag));
    }

    public void checkLoadMore(int index) {
        model.select(index);
    }

    public void onQuestionChanged(int index) {
        PrefsUtil.putString(context, "paper_position_" + view.questionId + "_" + view.paperId, String.valueOf(index));
    }

    /** Answers are judged at once, except in an exam. */
    @Override
    public String shouldJudge(int index) {
        return view.isExam == 1 ? "false" : model.getLabel(index);
    }

    @Override
    public void onAnswerChanged(int index) {
        AnswerRecord record = paperView.questions.get(index);
        record.time = System.currentTimeMillis();
        if (TextUtils.isEmpty(record.chapterId)) record.chapterId = "";
        AnswerDatabase.open(context, PrefsUtil.getUserId(context), view.questionId).save(record);
    }

    @Override
    public void playMedia(String url, long ms) {
        paperView.videoPlayer.play(url, ms);
    }

    /** The login screen belongs to the account area; until then the user is sent back to the home. */
    @Override
    public void requestLogin() {
        view.finish();
    }
}
