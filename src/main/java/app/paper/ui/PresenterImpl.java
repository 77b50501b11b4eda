package app.paper.ui;

import android.text.TextUtils;

import com.android.volley.Request;
import com.example.stk.PaperActivity;
import com.example.stk.SCApplication;

import java.util.HashMap;
import java.util.Map;

import app.common.net.ApiRequest;
import app.common.util.ApiUrls;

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

    /** Page number and favourite box of the question on screen; a logged-in user's favourite is asked for once. */
    public void updateQuestionViews(int index) {
        AnswerRecord q = paperView.questions.get(index);
        view.pageView.setText((index + 1) + "/" + paperView.questions.size());
        view.runOnUiThread(new CheckedStateRunnable(view, q.favoriteFlag));
        String userId = PrefsUtil.getUserId(context);
        if (q.favoriteFlag == null && !TextUtils.isEmpty(userId)) {
            Map<String, String> params = new HashMap<>();
            params.put("method", "query");
            params.put("userID", userId);
            params.put("questionID", view.questionId);
            params.put("paperID", view.paperId);
            params.put("id", q.id);
            SCApplication.requestQueue.add(new ApiRequest(params, Request.Method.POST, ApiUrls.FAVORITE_URL,
                    response -> {
                        new QueryFavoriteListener(context, q, false, view.questionId, userId, q.id).onResponse(response);
                        if (paperView.currentIndex == index) view.runOnUiThread(new CheckedStateRunnable(view, q.favoriteFlag));
                    }, null));
        }
    }

    /** A paper's questions come whole: there is nothing more to load. */
    public void checkLoadMore(int index) {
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

    /** Opens the login/registration; the paper stays open behind it. */
    @Override
    public void requestLogin() {
        view.startActivity(new android.content.Intent(view, com.example.stk.OneKeyRegisterActivity.class));
    }
}
