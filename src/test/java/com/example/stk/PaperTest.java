package com.example.stk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.common.util.PrefsUtil;
import app.home.QuestionBankActivity;
import app.paper.ui.AnswerDatabase;
import app.paper.ui.PaperJsBridge;

@RunWith(RobolectricTestRunner.class)
public class PaperTest {
    @Before
    public void setUp() throws Exception {
        StandIn.up();
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "userId", "7");
    }

    @After
    public void tearDown() throws Exception {
        StandIn.down();
    }

    static PaperActivity open(String bank, String paper) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("paperID", paper);
        bundle.putString("questionID", bank);
        PaperActivity a = Robolectric.buildActivity(PaperActivity.class, new Intent().putExtra("bundle", bundle)).setup().get();
        loaded(a);
        return a;
    }

    static void loaded(PaperActivity a) throws Exception {
        for (int i = 0; i < 100 && a.paperBody.questions.isEmpty(); i++) {
            StandIn.waitIdle();
            Thread.sleep(20);
        }
    }

    @Test
    public void homePaperOpensThePaperScreen() throws Exception {
        DoTiKuActivity home = QuestionBankTest.open("101");
        QuestionBankActivity bank = QuestionBankTest.bank(home);
        StandIn.waitFor(() -> bank.home != null);
        bank.openPaper(0, 0);
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(PaperActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1011", next.getBundleExtra("bundle").getString("paperID"));
    }

    @Test
    public void answeringThroughTheBridgeJudgesSavesAndHandInWaitsForUpload() throws Exception {
        PaperActivity a = open("101", "1011");
        assertEquals(0, a.paperBody.currentIndex);
        assertEquals("1/" + a.paperBody.questions.size(), a.pageView.getText().toString());
        PaperJsBridge bridge = (PaperJsBridge) a.paperBody.cardListener;
        assertEquals("B", bridge.submitAnswer("B"));
        assertEquals("1", a.paperBody.questions.get(0).resultState);
        a.paperBody.nextPage();
        assertEquals(1, a.paperBody.currentIndex);
        bridge.submitAnswer("A");
        assertEquals("-1", a.paperBody.questions.get(1).resultState);
        assertEquals(2, AnswerDatabase.open(a, "7", "101").queryRecords("7", "1011").size());
        a.controller.submit();
        assertTrue(a.isFinishing());
        assertEquals(1, PrefsUtil.getPendingSyncs(a, "7", "101").size());
    }

    @Test
    public void unboughtBankStopsAtItsFreeCount() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("paperID", "1011");
        bundle.putString("questionID", "101");
        bundle.putString("tkBuy", "0");
        bundle.putInt("freeCount", 1);
        PaperActivity a = Robolectric.buildActivity(PaperActivity.class, new Intent().putExtra("bundle", bundle)).setup().get();
        loaded(a);
        a.paperBody.nextPage();
        assertEquals(0, a.paperBody.currentIndex);
        assertTrue(a.buyDialog.isShowing());
    }
}
