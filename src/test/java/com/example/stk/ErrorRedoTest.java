/*
 * Robolectric tests of the wrong-question screen for bank 101. Answer records saved in user 7's
 * local AnswerDatabase are listed newest first in one list and grouped by chapter in an expandable
 * list. The helper answer writes one record, and open builds the screen with two chapters, so a
 * test seeds records first and then opens the screen or reloads it. Other tests cover the setting
 * that drops right-answered questions, importing wrong questions from the server's uploads, and
 * opening a wrong question in its paper.
 */
package com.example.stk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.shengcai.yjjzs.R;
import com.tools.custom_view.SwitchButtonNew;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import app.common.util.PrefsUtil;
import app.exam.bean.Chapter;
import app.paper.model.AnswerRecord;
import app.paper.ui.AnswerDatabase;

@RunWith(RobolectricTestRunner.class)
public class ErrorRedoTest {
    /**
     * The helpers use this application context for preferences and the database.
     */
    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StandIn.up();
        PrefsUtil.putString(app, "userId", "7");
    }

    /**
     * resultState "-1" is a wrong answer and "1" a right one, as these tests use them, and time
     * sets the newest-first order.
     */
    void answer(String id, String chapter, String result, long time) {
        AnswerRecord r = new AnswerRecord();
        r.id = id;
        // The paper id is the first four characters of the question id, so "10211" belongs to
        // paper "1021".
        r.paperId = id.substring(0, 4);
        r.chapterId = chapter;
        // The img tag puts markup in the content, so the list has to draw it rather than show it
        // as text.
        r.content = "题" + id + "<br/><img src=\"/tk/pictures/" + id + ".png\">";
        r.resultState = result;
        r.time = time;
        // Each record gets its own open, save and close on bank 101's database for user 7.
        AnswerDatabase db = AnswerDatabase.open(app, "7", "101");
        db.save(r);
        db.close();
    }

    /**
     * Chapters "101-1" and "101-2" become groups 0 and 1 of the expandable list.
     */
    ErrorRedoNewActivity open() {
        ArrayList<Chapter> chapters = new ArrayList<>();
        for (String[] c : new String[][]{{"101-1", "第一章"}, {"101-2", "第二章"}}) {
            Chapter chapter = new Chapter();
            chapter.id = c[0];
            chapter.name = c[1];
            chapters.add(chapter);
        }
        return Robolectric.buildActivity(ErrorRedoNewActivity.class, new Intent().putExtra("questionID", "101")
                .putExtra("chapList", chapters)).setup().get();
    }

    @Test
    public void listsTheWrongQuestionsNewestFirstOrByChapter() {
        ErrorRedoNewActivity a = open();
        assertEquals(View.VISIBLE, a.emptyView.getVisibility());
        assertEquals("暂无错题记录", ((TextView) a.findViewById(R.id.tv_null_notice)).getText().toString());
        answer("10111", "101-1", "-1", 1);
        answer("10211", "101-2", "-1", 3);
        answer("10121", "101-1", "1", 2);
        // The screen reads the records when it is built, so it is opened again after seeding.
        a = open();
        assertEquals(View.GONE, a.emptyView.getVisibility());
        // 10211 has the latest time, 3, so it comes first. 10121 was right and is left out,
        // leaving 2 items, one of them in 101-1.
        assertEquals("10211", a.listAdapter.data.get(0).id);
        assertEquals(2, a.listAdapter.getItemCount());
        assertEquals(1, a.expandAdapter.getChildrenCount(0));
        // Measuring and laying out the list gives it child views to read.
        a.lvList.measure(0, 0);
        a.lvList.layout(0, 0, 480, 800);
        assertEquals("1. 题10211", ((TextView) a.lvList.getChildAt(0)).getText().toString().split("\n")[0]); // markup drawn, not shown
        assertEquals("题10111", ((TextView) a.expandAdapter.getChildView(0, 0, true, null, a.exListView)).getText().toString().split("\n")[0]);
        // Chapter order shows the expandable list and hides the time list; the time tab switches
        // back.
        a.tvPaperAsc.performClick();
        assertEquals(View.VISIBLE, a.exListView.getVisibility());
        assertEquals(View.GONE, a.lvList.getVisibility());
        assertTrue(a.tvPaperAsc.isSelected());
        a.tvTimeDesc.performClick();
        assertEquals(View.VISIBLE, a.lvList.getVisibility());
        a.findViewById(R.id.iv_top_left).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void aRightAnswerLeavesTheListOnlyWhileTheSettingIsOn() {
        answer("10111", "101-1", "-1", 1);
        answer("10112", "101-1", "-1", 2);
        ErrorRedoNewActivity a = open();
        // The top right icon opens the settings popup holding the switch, and the mask shows while
        // the popup is up.
        a.findViewById(R.id.iv_top_right).performClick();
        SwitchButtonNew setting = a.mSwitchButton;
        assertTrue(setting.isChecked());
        assertEquals(View.VISIBLE, a.viewMask.getVisibility());
        answer("10111", "101-1", "1", 3);
        // This click stores "1" under tk_remove_setting.
        setting.performClick();
        assertEquals("1", PrefsUtil.getString(app, "tk_remove_setting"));
        answer("10112", "101-1", "1", 4);
        a.popupWindow.dismiss();
        assertEquals(View.GONE, a.viewMask.getVisibility());
        // reloadQuestions reads the database again. 10111, answered right while the switch was
        // checked, has left the list, and 10112, answered right after the click, stays.
        ErrorRedoNewActivity.reloadQuestions(a);
        assertEquals(1, a.questions.size());
        assertEquals("10112", a.questions.get(0).id);
        // once the last one is answered right with the setting off, the list shows none
        setting.performClick();
        answer("10112", "101-1", "1", 5);
        ErrorRedoNewActivity.reloadQuestions(a);
        assertEquals(View.VISIBLE, a.emptyView.getVisibility());
        assertEquals(0, a.listAdapter.getItemCount());
        assertEquals(0, a.expandAdapter.getChildrenCount(0));
    }

    @Test
    public void importBringsTheCloudsWrongQuestions() throws Exception {
        // Under "7|101" the server holds paper 1021's answers: one wrong question with content and
        // one right one.
        StandIn.server.uploads.put("7|101", new JSONObject().put("1021", new JSONArray()
                .put(new JSONObject().put("id", "10211").put("chapterId", "101-2").put("content", "导数").put("resultState", "-1"))
                .put(new JSONObject().put("id", "10212").put("chapterId", "101-2").put("resultState", "1"))));
        ErrorRedoNewActivity a = open();
        a.findViewById(R.id.iv_top_right).performClick();
        // Import asks for confirmation, and the positive button starts it and shows the loading
        // message.
        a.popupWindow.getContentView().findViewById(R.id.tv_import).performClick();
        android.app.AlertDialog confirm = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("正在导入，请稍后...", ((TextView) a.dialog.findViewById(R.id.tv_loading_msg)).getText().toString());
        ErrorRedoNewActivity shown = a;
        // The import finishes after the click returns, so the test waits for the loading dialog to
        // close.
        StandIn.waitFor(() -> !shown.dialog.isShowing());
        assertFalse(confirm.isShowing());
        // Only the wrong record comes in, and it lands in group 1, chapter 101-2.
        assertEquals(1, a.questions.size());
        assertEquals("导数", a.questions.get(0).content);
        assertEquals(1, a.expandAdapter.getChildrenCount(1));
    }

    @Test
    public void aWrongQuestionOpensThePaperAtItAndAnUnboughtBankStopsAtItsFreeCount() throws Exception {
        answer("10112", "101-1", "-1", 1);
        // The list is reached through the bank screen's error-redo entry, so it gets the intent
        // the app builds.
        DoTiKuActivity home = QuestionBankTest.open("101");
        app.home.QuestionBankActivity bank = QuestionBankTest.loaded(home);
        bank.getView().findViewById(R.id.tv_error_redo).performClick();
        ErrorRedoNewActivity a = Robolectric.buildActivity(ErrorRedoNewActivity.class,
                org.robolectric.Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        // Clicking the record starts the paper for result with request code 51 and the record's
        // paper id, 1011.
        a.itemListener.onItemClick(a.listAdapter.data.get(0));
        org.robolectric.shadows.ShadowActivity.IntentForResult next = org.robolectric.Shadows.shadowOf(a).getNextStartedActivityForResult();
        assertEquals(51, next.requestCode);
        assertEquals("1011", next.intent.getBundleExtra("bundle").getString("paperID"));
        PaperActivity paper = Robolectric.buildActivity(PaperActivity.class, next.intent).setup().get();
        StandIn.waitFor(() -> !paper.paperBody.questions.isEmpty());
        // The paper opens at index 1, the position of the clicked question.
        assertEquals(1, paper.paperBody.currentIndex);
        // With the bank not bought, nextPage stays at index 1 and shows the buy dialog instead.
        paper.paperBody.nextPage();
        assertEquals(1, paper.paperBody.currentIndex);
        assertTrue(paper.buyDialog.isShowing());
    }
}
