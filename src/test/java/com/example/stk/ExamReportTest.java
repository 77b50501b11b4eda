/*
 * Robolectric tests of the exam report. Handing in exam 1012 of bank 101 starts ExamReportActivity
 * with the exam id, and the report scores it from a cached copy of the paper or from answers held
 * on the server. The helpers load the exam, answer through the page's JS bridge and submit. report
 * then waits until a score shows or the screen finishes. StandIn starts before each test and stops
 * after it.
 */
package com.example.stk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.shengcai.yjjzs.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.common.helper.DisplayUtil;
import app.common.util.PrefsUtil;
import app.home.QuestionBankActivity;
import app.paper.ui.PaperJsBridge;

@RunWith(RobolectricTestRunner.class)
public class ExamReportTest {
    @Before
    public void setUp() throws Exception {
        StandIn.up();
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "userId", "7");
    }

    @After
    public void tearDown() throws Exception {
        StandIn.down();
    }

    static ExamReportActivity report(Intent intent) throws Exception {
        ExamReportActivity a = Robolectric.buildActivity(ExamReportActivity.class, intent).setup().get();
        // When it can't get the paper the report finishes without a score, so waiting on either
        // outcome keeps that case from hanging.
        StandIn.waitFor(() -> a.isFinishing() || a.scoreView.getText().length() > 0);
        return a;
    }

    /** Exam 1012 of bank 101, loaded. */
    static PaperActivity exam() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("paperID", "1012");
        bundle.putString("questionID", "101");
        // isExam 1 opens the paper as an exam rather than as practice.
        PaperActivity exam = Robolectric.buildActivity(PaperActivity.class, new Intent().putExtra("bundle", bundle).putExtra("isExam", 1)).setup().get();
        StandIn.waitFor(() -> !exam.paperBody.questions.isEmpty());
        return exam;
    }

    /** Exam 1012 handed in with Q1 B (right) and Q2 A (wrong). */
    static PaperActivity handIn() throws Exception {
        PaperActivity exam = exam();
        ((PaperJsBridge) exam.paperBody.cardListener).submitAnswer("B");
        exam.paperBody.nextPage();
        ((PaperJsBridge) exam.paperBody.cardListener).submitAnswer("A");
        exam.findViewById(R.id.tv_submit).performClick();
        StandIn.waitIdle();
        return exam;
    }

    @Test
    public void handedInExamShowsItsReportFromTheLocalCopy() throws Exception {
        // Writing paper 1012, the second paper of the first chapter, as 1012.json in the bank's
        // cache folder gives the report a local copy.
        File bank = new File(DisplayUtil.getCachePath(RuntimeEnvironment.getApplication(), "101"));
        bank.mkdirs();
        JSONObject paper = StandIn.server.banks.getJSONObject("101").getJSONArray("chapters").getJSONObject(0).getJSONArray("papers").getJSONObject(1);
        Files.write(new File(bank, "1012.json").toPath(), paper.toString().getBytes(StandardCharsets.UTF_8));
        PaperActivity exam = exam();
        ((PaperJsBridge) exam.paperBody.cardListener).submitAnswer("B");
        // The controller submits directly, without the submit button.
        exam.controller.submit();
        StandIn.waitIdle();
        Intent next = Shadows.shadowOf(exam).getNextStartedActivity();
        assertEquals("1012", next.getStringExtra("examId"));
        ExamReportActivity a = report(next);
        int n = paper.getJSONArray("questions").length();
        // One right out of n scores 100 / n by integer division; with 3 questions that is 33.
        assertEquals("得分：" + 100 / n + "分（答对1/" + n + "题）", a.scoreView.getText().toString());
    }

    /** A bank not downloaded: the hand-in sends the exam's answers before its report asks the server for them. */
    @Test
    public void theReportRightAfterTheHandInCountsTheAnswers() throws Exception {
        PaperActivity exam = handIn();
        ExamReportActivity a = report(Shadows.shadowOf(exam).getNextStartedActivity());
        // 1 of 2 right gives 50, and the second row starts with 2. 错误 because Q2 was answered
        // wrong.
        assertEquals("得分：50分（答对1/2题）", a.scoreView.getText().toString());
        assertTrue(((TextView) a.questionLayout.getChildAt(1)).getText().toString().startsWith("2. 错误"));
    }

    /** Opened again from the home, the exam keeps its answers, but its card tells only answered or not. */
    @Test
    public void anExamOpenedAgainShowsNoEarlierResultOnItsCard() throws Exception {
        handIn();
        DoTiKuActivity home = QuestionBankTest.open("101");
        QuestionBankActivity bank = QuestionBankTest.loaded(home);
        // The same exam is opened again from the bank screen, the way a user would.
        bank.openPaper(0, 1);
        PaperActivity again = Robolectric.buildActivity(PaperActivity.class, Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        StandIn.waitFor(() -> !again.paperBody.questions.isEmpty());
        assertEquals("B", again.paperBody.questions.get(0).userAnswer);
        again.findViewById(R.id.tv_card).performClick();
        String[] states = Shadows.shadowOf(again).getNextStartedActivityForResult().intent.getStringArrayExtra("states");
        // Both questions read state 0 even though one was right and one was wrong.
        assertEquals("[0, 0]", java.util.Arrays.toString(states));
    }

    @Test
    public void reportComesFromTheServerWithoutALocalCopyOrFails() throws Exception {
        // The uploads hold one wrong answer, A, to question 10121 of exam 1012.
        StandIn.server.uploads.put("7|101", new JSONObject().put("1012", new JSONArray()
                .put(new JSONObject().put("id", "10121").put("userAnswer", "A").put("resultState", "-1"))));
        ExamReportActivity a = report(new Intent().putExtra("examId", "1012"));
        assertTrue(((TextView) a.questionLayout.getChildAt(0)).getText().toString().startsWith("1. 错误"));
        // Exam 9999 has neither a local copy nor uploads, so the report shows the failure toast
        // and finishes.
        ExamReportActivity missing = report(new Intent().putExtra("examId", "9999"));
        assertEquals("试卷获取失败，请稍后重试！", ShadowToast.getTextOfLatestToast());
        assertTrue(missing.isFinishing());
    }
}
