/*
 * Shows a finished exam's score and the result of each question. onCreate shows a loading dialog
 * and runs an ExamLoadTask on the shared executor. showQuestions then posts ExamReportDoneRunnable
 * to the UI thread. showReport rebuilds all rows from the questions list, so that list must be
 * filled before it runs.
 */
package com.example.stk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shengcai.yjjzs.R;
import com.tools.custom_view.ObservableScrollView;

import java.util.ArrayList;

import app.common.helper.DisplayUtil;
import app.common.util.PrefsUtil;
import app.listener.ExamLoadTask;
import app.listener.ExamReportDoneRunnable;
import app.listener.ExamReportScrollListener;
import app.paper.model.AnswerRecord;
import app.util.LoadingDialog;

/**
 * The report of a finished exam (extra examId, the paper): its score and each question right,
 * wrong or unanswered, from the local copy or the server.
 */
public class ExamReportActivity extends BasePermissionActivity {
    public ArrayList<AnswerRecord> questions;
    public String examId, userId;
    public Dialog loadingDialog;
    public TextView scoreView;
    public LinearLayout questionLayout;

    public static Activity getActivity(ExamReportActivity a) {
        return a;
    }

    public static String getExamId(ExamReportActivity a) {
        return a.examId;
    }

    public static String getUserId(ExamReportActivity a) {
        return a.userId;
    }

    public static Dialog getLoadingDialog(ExamReportActivity a) {
        return a.loadingDialog;
    }

    /**
     * Returns the same dialog as getLoadingDialog.
     */
    public static Dialog getProgressDialog(ExamReportActivity a) {
        return a.loadingDialog;
    }

    public static View getTitleBar(ExamReportActivity a) {
        return a.topView;
    }

    /** The questions are in: the report is shown on the UI thread. */
    public static void showQuestions(ExamReportActivity a) {
        a.runOnUiThread(new ExamReportDoneRunnable(a));
    }

    public static void showReport(ExamReportActivity a) {
        int right = 0;
        a.questionLayout.removeAllViews();
        for (int i = 0; i < a.questions.size(); i++) {
            AnswerRecord q = a.questions.get(i);
            // Only a resultState of "1" counts as right.
            if ("1".equals(q.resultState)) right++;
            TextView row = new TextView(a);
            // An empty answer shows 未作答 whatever the state. Otherwise the row shows 正确 for state
            // "1" and 错误 for any other state, followed by the correct answer.
            row.setText((i + 1) + ". " + (TextUtils.isEmpty(q.userAnswer) ? "未作答" : "1".equals(q.resultState) ? "正确" : "错误")
                    + "（正确答案：" + q.answer + "）");
            a.questionLayout.addView(row);
        }
        // The percentage is an integer rounded down. For example, 7 right out of 9 gives 700 / 9 =
        // 77. An empty list scores 0 instead of dividing by zero.
        a.scoreView.setText("得分：" + (a.questions.isEmpty() ? 0 : right * 100 / a.questions.size()) + "分（答对" + right + "/" + a.questions.size() + "题）");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_report);
        setupTopBar(true, "考试报告", "", false);
        // The title bar starts fully transparent. getTitleBar exposes it to the listeners.
        topView.setAlpha(0);
        examId = getIntent().getStringExtra("examId");
        userId = PrefsUtil.getUserId(this);
        scoreView = findViewById(R.id.tv_score);
        questionLayout = findViewById(R.id.ll_questions);
        ((ObservableScrollView) findViewById(R.id.sv_report)).setScrollViewListener(new ExamReportScrollListener(this));
        loadingDialog = new LoadingDialog(this).showLoading(this, "正在加载...", true, null);
        DisplayUtil.getExecutor().execute(new ExamLoadTask(this));
    }
}
