/*
 * Reads the paper's ids and purchase state from the bundle, builds a PaperView and a PaperHandler
 * around the loader chosen by newLoader, and starts loading with this activity as the callback.
 * onLoaded fills the view, opens at the requested question and starts the per-second task; onError
 * falls back to a downloaded copy. Timing lives in elapsed and endTime, which the countdown tasks
 * and the save runnable read and change through the static accessors. Subclasses change only where
 * questions come from or which ones are kept.
 */
package com.example.stk;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayResultActivity;
import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

import com.shengcai.yjjzs.R;
import com.tk.util.PaperView;

import app.common.net.ApiRequest;
import app.common.util.ApiUrls;
import app.common.util.PrefsUtil;
import app.home.PurchaseHelper;
import app.common.util.ToastUtil;
import app.listener.CountdownTask;
import app.listener.ExamCountdownTask;
import app.listener.PaperSaveRunnable;
import app.listener.PaperDismissListener;
import app.paper.model.AnswerRecord;
import app.paper.model.Question;
import app.paper.ui.AddFavoriteErrorListener;
import app.paper.ui.AddFavoriteListener;
import app.paper.ui.ExamLoader;
import app.paper.ui.PaperHandler;
import app.paper.ui.PracticeLoader;
import app.paper.ui.QuizSource;
import com.tools.util.ToolsUtil;

/**
 * The paper (answering) screen. Extras: bundle {paperID, questionID (the bank), paperName, tkBuy
 * ("1" bought; unbought when missing), freeCount, redoQuestionID (the question to open at)}, isExam
 * (1 exam) and isLocal. A paper the server can't give comes from the bank's downloaded copy.
 */
public class PaperActivity extends BasePermissionActivity implements QuizSource.QuizCallback {
    public CheckBox checkBox;
    public TextView timeView, pageView;
    public ImageView clockIcon, clockTimeIcon;
    public String paperId, questionId, subjectId = "";
    public PaperHandler controller;
    public PaperHandler saver;
    public PaperView paperBody;
    public int isExam, freeCount;
    public String tkBuy;
    /** Seconds spent on the paper. */
    public long elapsed;
    /** Seconds an exam lasts. */
    public long endTime;
    /**
     * Both tasks are built with the activity at construction; onLoaded posts only one of them,
     * chosen by isExam.
     */
    public Runnable countdownTask = new CountdownTask(this), examCountdownTask = new ExamCountdownTask(this);
    public Dialog buyDialog;

    public static void tick(PaperActivity a) {
        a.elapsed++;
    }

    public static long getElapsedSeconds(PaperActivity a) {
        return a.elapsed;
    }

    public static Runnable getCountdownTask(PaperActivity a) {
        return a.countdownTask;
    }

    public static Runnable getExamCountdownTask(PaperActivity a) {
        return a.examCountdownTask;
    }

    public static long getEndTime(PaperActivity a) {
        return a.endTime;
    }

    public static void setFinalTime(PaperActivity a, long seconds) {
        a.elapsed = seconds;
    }

    public static String getPayStatus(PaperActivity a) {
        return a.tkBuy;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paper);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        paperId = bundle.getString("paperID");
        questionId = bundle.getString("questionID");
        // Defaults: an unbought bank ("0"), five free questions, and isExam 0 (practice) when the
        // extras are missing.
        tkBuy = bundle.getString("tkBuy", "0");
        freeCount = bundle.getInt("freeCount", 5);
        isExam = getIntent().getIntExtra("isExam", 0);
        setupTopBar(true, bundle.getString("paperName", "做题"), "", false);
        checkBox = findViewById(R.id.cb_collect);
        timeView = findViewById(R.id.tv_time);
        pageView = findViewById(R.id.tv_page);
        clockIcon = findViewById(R.id.iv_clock);
        clockTimeIcon = findViewById(R.id.iv_clock_time);
        paperBody = new PaperView(this);
        ((FrameLayout) findViewById(R.id.fl_paper)).addView(paperBody);
        // controller and saver name one handler, so the exam time restore and the pause save ask
        // the same object that runs the paper.
        controller = saver = new PaperHandler(this, newLoader());
        controller.paperView = paperBody;
        paperBody.setPresenter(controller);
        paperBody.setTkBuy(tkBuy);
        String page = PrefsUtil.getPageColor(this);
        // A dark page ("#13191d") gets light grey text and any other page black; the text size is
        // fixed at "16".
        paperBody.applyStyle("16", "#13191d".equals(page) ? "#cccccc" : "#000000", page, bundle.getString("keyword", ""));
        // Answers show from the start only when isExam is 2.
        PaperView.setShowAnswer(paperBody, isExam == 2);
        findViewById(R.id.tv_prev).setOnClickListener(v -> paperBody.previousPage());
        findViewById(R.id.tv_next).setOnClickListener(v -> paperBody.nextPage());
        findViewById(R.id.tv_submit).setOnClickListener(v -> controller.submit());
        findViewById(R.id.tv_card).setOnClickListener(v -> openAnswerCard());
        checkBox.setOnClickListener(v -> toggleFavorite());
        // Runs last, once the view, handler and listeners are in place, since the callback writes
        // to them; the loader answers through onLoaded or onError.
        controller.model.loadQuestions(this);
    }

    /** Where the questions come from; the intensive and collections papers choose theirs. */
    public QuizSource newLoader() {
        // isExam 1 reads an exam; every other value reads a practice paper.
        return isExam == 1 ? new ExamLoader(this, paperId, questionId) : new PracticeLoader(this, paperId, questionId);
    }

    @Override
    public void onLoaded(Question paper) {
        // paper.time is in minutes: 90 gives an endTime of 5400 seconds.
        endTime = paper.time * 60L;
        // An exam resumes from the time the handler saved; practice leaves elapsed as it is.
        if (isExam == 1) elapsed = saver.savedTime();
        paperBody.setQuestionList(paper.items);
        int start = 0;
        for (int i = 0; i < paper.items.size(); i++) {
            // The last question whose id matches redoQuestionID wins; with no match, or no such
            // key, the paper opens at the first question.
            if (paper.items.get(i).id.equals(getIntent().getBundleExtra("bundle").getString("redoQuestionID"))) start = i;
        }
        paperBody.goToPage(start, true);
        timeView.postDelayed(isExam == 1 ? examCountdownTask : countdownTask, 1000);
    }

    /** The paper can't be had from the server: a downloaded bank's copy serves it, else the screen closes. */
    @Override
    public void onError(String msg) {
        if (ToolsUtil.hasLocalPaper(this, paperId)) {
            // Goes through onLoaded as overridden, so a subclass's filtering, such as the
            // favourites one, applies to the local copy too.
            onLoaded(new app.download.ExamLoader(this, paperId).load(paperId, PrefsUtil.getUserId(this)));
            return;
        }
        ToastUtil.show(this, "试卷获取失败，请稍后重试！");
        finish();
    }

    /** Past the free questions of an unbought bank: buying it from the balance unlocks the paper. */
    public void showBuyTip() {
        // While a buy dialog is showing, further calls return, so one prompt never stacks on
        // another.
        if (buyDialog != null && buyDialog.isShowing()) return;
        buyDialog = ToastUtil.showConfirmDialog(this, "提示", "免费试题已做完，购买后可做全部试题", "购买", "取消", v -> {
            buyDialog.dismiss();
            new PurchaseHelper(this, questionId, false, true, (ok, code) -> {
                // A successful purchase updates the field and the view together; a failed one
                // leaves tkBuy unchanged.
                if (ok) paperBody.setTkBuy(tkBuy = "1");
            }).start();
        }, null);
        buyDialog.setOnDismissListener(new PaperDismissListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 52 is the request code openAnswerCard uses; the card returns the chosen position, 0 when
        // absent.
        if (requestCode == 52 && resultCode == RESULT_OK && data != null) {
            paperBody.goToPage(data.getIntExtra("position", 0), true);
        }
        if (requestCode == ToolsUtil.PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            paperBody.deliverUri(data.getData());
        }
    }

    /** The answer sheet: one state per question, "" unanswered, else its resultState ("0", answered, in an exam). */
    public void openAnswerCard() {
        String[] states = new String[paperBody.questions.size()];
        for (int i = 0; i < states.length; i++) {
            AnswerRecord r = paperBody.questions.get(i);
            // For example, a practice question answered with resultState "1" shows "1", while the
            // same answer in an exam shows "0", so in an exam every answered question carries the
            // same state.
            states[i] = android.text.TextUtils.isEmpty(r.userAnswer) ? "" : isExam == 1 ? "0" : r.resultState;
        }
        startActivityForResult(new Intent(this, PaperAnswerCardActivity.class).putExtra("states", states)
                .putExtra("position", paperBody.currentIndex), 52);
    }

    /** Adds the question on screen to the user's favourites, or takes it out. */
    public void toggleFavorite() {
        AnswerRecord q = paperBody.questions.get(paperBody.currentIndex);
        String userId = PrefsUtil.getUserId(this);
        // The click has already flipped the box, so unchecked here means the favourite is being
        // removed: the flag becomes "0" and the question and bank id go to a_2.b, with no request
        // sent from here.
        if (!checkBox.isChecked()) {
            q.favoriteFlag = "0";
            PayResultActivity.a_2.b(this, q, questionId);
            return;
        }
        // The flag is set before the server answers; both listeners get the user, the bank, the
        // question and its id.
        q.favoriteFlag = "1";
        Map<String, String> params = new HashMap<>();
        params.put("method", "add");
        params.put("userID", userId);
        params.put("questionID", questionId);
        params.put("paperID", paperId);
        params.put("id", q.id);
        SCApplication.requestQueue.add(new ApiRequest(params, Request.Method.POST, ApiUrls.FAVORITE_URL,
                new AddFavoriteListener(this, userId, questionId, q, q.id), new AddFavoriteErrorListener(this, userId, questionId, q, q.id)));
    }

    @Override
    protected void onPause() {
        super.onPause();
        paperBody.pauseVideo();
        // Only an exam with a duration that hasn't been handed in is saved, with the elapsed
        // seconds read at the moment of pausing.
        if (isExam == 1 && endTime > 0 && !saver.handedIn) timeView.post(new PaperSaveRunnable(this, "", getElapsedSeconds(this)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        paperBody.resumeVideo();
    }

    @Override
    protected void onDestroy() {
        // Both tasks are removed, whichever was posted, so no pending tick runs after the screen
        // is destroyed.
        timeView.removeCallbacks(countdownTask);
        timeView.removeCallbacks(examCountdownTask);
        paperBody.destroyWebViews();
        super.onDestroy();
    }
}
