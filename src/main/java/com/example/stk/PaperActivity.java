package com.example.stk;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shengcai.yjjzs.R;
import com.tk.util.PaperView;

import app.common.util.ToastUtil;
import app.listener.CountdownTask;
import app.listener.ExamCountdownTask;
import app.listener.PaperDismissListener;
import app.paper.model.Question;
import app.paper.ui.PaperHandler;
import app.paper.ui.PracticeLoader;
import app.paper.ui.QuizSource;
import com.tools.util.ToolsUtil;

/**
 * The paper (answering) screen. Extras: bundle {paperID, questionID (the bank), paperName, tkBuy
 * ("1" bought), freeCount}, isExam (1 exam) and isLocal.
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
    public Runnable countdownTask = new CountdownTask(this), examCountdownTask = new ExamCountdownTask(this);
    public Dialog buyDialog;

    public static void tick(PaperActivity a) {
        a.elapsed++;
    }

    public static long getRemainSeconds(PaperActivity a) {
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
        tkBuy = bundle.getString("tkBuy", "1");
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
        controller = saver = new PaperHandler(this, new PracticeLoader(this, paperId, questionId));
        controller.paperView = paperBody;
        paperBody.setPresenter(controller);
        paperBody.setTkBuy(tkBuy);
        paperBody.applyStyle("16", "#000000", "#f5f5f5", "");
        findViewById(R.id.tv_prev).setOnClickListener(v -> paperBody.previousPage());
        findViewById(R.id.tv_next).setOnClickListener(v -> paperBody.nextPage());
        findViewById(R.id.tv_submit).setOnClickListener(v -> controller.submit());
        controller.model.loadQuestions(this);
    }

    @Override
    public void onLoaded(Question paper) {
        endTime = paper.time * 60L;
        paperBody.setQuestionList(paper.items);
        paperBody.goToPage(0, true);
        timeView.postDelayed(isExam == 1 ? examCountdownTask : countdownTask, 1000);
    }

    @Override
    public void onError(String msg) {
        ToastUtil.show(this, "试卷获取失败，请稍后重试！");
        finish();
    }

    /** Past the free questions of an unbought bank. */
    public void showBuyTip() {
        if (buyDialog != null && buyDialog.isShowing()) return;
        buyDialog = ToastUtil.showConfirmDialog(this, "提示", "免费试题已做完，购买后可做全部试题", "知道了", "取消", null, null);
        buyDialog.setOnDismissListener(new PaperDismissListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ToolsUtil.PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            paperBody.deliverUri(data.getData());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paperBody.pauseVideo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paperBody.resumeVideo();
    }

    @Override
    protected void onDestroy() {
        timeView.removeCallbacks(countdownTask);
        timeView.removeCallbacks(examCountdownTask);
        paperBody.destroyWebViews();
        super.onDestroy();
    }
}
