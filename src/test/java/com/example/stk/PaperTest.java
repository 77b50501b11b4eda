/*
 * Robolectric tests drive the paper screen, PaperActivity, against the local HTTP server held in
 * StandIn.server, whose bank JSON, favourites, uploads and notes the tests both seed and inspect.
 * setUp brings StandIn up and signs in user "7", and tearDown brings it down again. Papers open
 * through open or a hand-built Bundle under the intent extra "bundle", and loaded then polls until
 * questions arrive. Answers, notes, audio, pictures and links are driven through the PaperJsBridge
 * held as paperBody.cardListener, the way the page script calls it. Assertions read the card
 * WebView's loaded HTML through Robolectric shadows, along with toasts, started intents and server
 * state.
 */
package com.example.stk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.shadows.ShadowToast;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.shengcai.yjjzs.R;
import com.tk.util.PaperView;

import java.time.Duration;

import app.common.util.PrefsUtil;
import app.home.QuestionBankActivity;
import app.paper.ui.AnswerDatabase;
import app.paper.ui.PaperJsBridge;

@RunWith(RobolectricTestRunner.class)
public class PaperTest {
    @Before
    public void setUp() throws Exception {
        // StandIn is brought up before the pref is written; the user id "7" is the one that server
        // keys such as "7|101" and the answer database queries use throughout these tests.
        StandIn.up();
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "userId", "7");
    }

    @After
    public void tearDown() throws Exception {
        StandIn.down();
    }

    /**
     * Builds the intent the paper screen reads: the paper id and the bank id go into a Bundle
     * stored under the "bundle" extra, with the bank id travelling as "questionID". setup() runs
     * the lifecycle to resumed, and loaded waits for the questions before the activity is
     * returned.
     */
    static PaperActivity open(String bank, String paper) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("paperID", paper);
        bundle.putString("questionID", bank);
        PaperActivity a = Robolectric.buildActivity(PaperActivity.class, new Intent().putExtra("bundle", bundle)).setup().get();
        loaded(a);
        return a;
    }

    /** The page of the paper's first card. */
    static String card(PaperActivity a) {
        // Reads the HTML last passed to loadDataWithBaseURL on the first card's WebView, so it
        // needs at least one card, which is why callers wait in loaded first.
        return Shadows.shadowOf(a.paperBody.cards.get(0).webView).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Polls at most 100 times, idling StandIn and sleeping 20 ms each round, so it gives up after
     * roughly two seconds plus idle time. It never fails itself: a paper that never loads shows up
     * in the caller's next assertion.
     */
    static void loaded(PaperActivity a) throws Exception {
        for (int i = 0; i < 100 && a.paperBody.questions.isEmpty(); i++) {
            StandIn.waitIdle();
            Thread.sleep(20);
        }
    }

    @Test
    public void homePaperAsksTheModeAndOpensThePaperInItsPageColour() throws Exception {
        // The page colour must be stored before the home screen opens so that the paper built
        // later carries it as paperBody.backgroundColor.
        PrefsUtil.setPageColor(RuntimeEnvironment.getApplication(), "#ceebce");
        DoTiKuActivity home = QuestionBankTest.open("101");
        QuestionBankActivity bank = QuestionBankTest.loaded(home);
        // Opening the first paper of the first chapter (0, 0) starts the mode chooser for a result
        // rather than the paper itself.
        bank.openPaper(0, 0);
        Intent choose = Shadows.shadowOf(home).getNextStartedActivityForResult().intent;
        ChooseModeActivity mode = Robolectric.buildActivity(ChooseModeActivity.class, choose).setup().get();
        // Choosing the remember mode; its result intent is handed back to the home screen, which
        // then starts the paper with isExam 2 and answers shown.
        mode.findViewById(R.id.tv_mode_remember).performClick();
        Shadows.shadowOf(home).receiveResult(choose, 36, Shadows.shadowOf(mode).getResultIntent());
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals("1011", next.getBundleExtra("bundle").getString("paperID"));
        assertEquals(2, next.getIntExtra("isExam", 0));
        PaperActivity paper = Robolectric.buildActivity(PaperActivity.class, next).setup().get();
        assertTrue(paper.paperBody.showAnswer);
        assertEquals("#ceebce", paper.paperBody.backgroundColor);
    }

    @Test
    public void answeringThroughTheBridgeJudgesSavesAndHandInWaitsForUpload() throws Exception {
        // Answers go through the bridge. "B" on the first question is judged right (resultState
        // "1") and "A" on the second wrong ("-1"), and each is saved as a record for user 7 and
        // paper 1011, so two rows are expected.
        PaperActivity a = open("101", "1011");
        assertEquals(0, a.paperBody.currentIndex);
        // The page counter reads the current index plus one over the question count.
        assertEquals("1/" + a.paperBody.questions.size(), a.pageView.getText().toString());
        PaperJsBridge bridge = (PaperJsBridge) a.paperBody.cardListener;
        assertEquals("B", bridge.submitAnswer("B"));
        assertEquals("1", a.paperBody.questions.get(0).resultState);
        a.paperBody.nextPage();
        assertEquals(1, a.paperBody.currentIndex);
        bridge.submitAnswer("A");
        assertEquals("-1", a.paperBody.questions.get(1).resultState);
        assertEquals(2, AnswerDatabase.open(a, "7", "101").queryRecords("7", "1011").size());
        // Handing in closes the screen and leaves one pending sync for user 7 and bank 101, the
        // upload the test name waits for.
        a.controller.submit();
        assertTrue(a.isFinishing());
        assertEquals(1, PrefsUtil.getPendingSyncs(a, "7", "101").size());
    }

    @Test
    public void unboughtBankStopsAtItsFreeCount() throws Exception {
        // With tkBuy "0" and freeCount 1 only the first question is free, so moving on stays at
        // index 0 and shows the buy dialog.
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
        // The first buy has no balance behind it, so tkBuy stays "0". After 29.00 is added, the
        // second buy flips it to "1" and the next page is reached.
        buy(a);
        assertEquals("0", a.tkBuy);
        StandIn.server.addBalance("7", "29.00");
        a.paperBody.nextPage();
        buy(a);
        assertEquals("1", a.tkBuy);
        a.paperBody.nextPage();
        assertEquals(1, a.paperBody.currentIndex);
    }

    /**
     * Presses the dialog's positive button and lets StandIn finish the purchase request before the
     * caller checks tkBuy.
     */
    static void buy(PaperActivity a) throws Exception {
        ((android.app.AlertDialog) a.buyDialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        StandIn.waitIdle();
    }

    @Test
    public void homeOpensExamPapersAsExamsWithThePurchaseTheServerReports() throws Exception {
        // The server entry "7|101" marks bank 101 as bought by user 7, which the home screen
        // passes on as tkBuy "1".
        StandIn.server.bought.add("7|101");
        DoTiKuActivity home = QuestionBankTest.open("101");
        QuestionBankActivity bank = QuestionBankTest.loaded(home);
        // The second paper of the first chapter is an exam: it starts directly with isExam 1 and a
        // freeCount of 2, with no mode chooser in between.
        bank.openPaper(0, 1);
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(1, next.getIntExtra("isExam", 0));
        assertEquals("1", next.getBundleExtra("bundle").getString("tkBuy"));
        assertEquals(2, next.getBundleExtra("bundle").getInt("freeCount"));
    }

    @Test
    public void examCountsDownUnjudgedAndHandsInWhenTimeIsUp() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("paperID", "1012");
        bundle.putString("questionID", "101");
        // Exam mode is requested through the top-level isExam extra, not through the bundle.
        PaperActivity a = Robolectric.buildActivity(PaperActivity.class, new Intent().putExtra("bundle", bundle).putExtra("isExam", 1)).setup().get();
        loaded(a);
        // The exam for 1012 runs for 45 minutes, held in seconds as 2700.
        assertEquals(45 * 60, a.endTime);
        ((PaperJsBridge) a.paperBody.cardListener).submitAnswer("B");
        // In an exam the bridge stores the pick unjudged, so resultState is "0" instead of "1" or
        // "-1".
        assertEquals("0", a.paperBody.questions.get(0).resultState);
        // Worked example: with 300 seconds left, one second of main-looper time later 299 remain,
        // shown as 00:04:59 in the text_select colour.
        a.elapsed = a.endTime - 300;
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:04:59", a.timeView.getText().toString());
        assertEquals(a.getResources().getColor(R.color.text_select), a.timeView.getCurrentTextColor());
        // Once the clock reaches endTime, the next tick shows the time-up toast and the screen
        // finishes; waitFor keeps polling because the finish may come after the toast.
        a.elapsed = a.endTime;
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("考试时间已到，请先购买！", ShadowToast.getTextOfLatestToast());
        StandIn.waitFor(a::isFinishing);
    }

    @Test
    public void anExamLeftBeforeItsHandInGoesOnWithItsClockAndAnswersAndAHandInEndsIt() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("paperID", "1012");
        bundle.putString("questionID", "101");
        Intent exam = new Intent().putExtra("bundle", bundle).putExtra("isExam", 1);
        // The controller is kept so the first screen can be paused, stopped and destroyed the way
        // a user leaving it would cause.
        org.robolectric.android.controller.ActivityController<PaperActivity> c = Robolectric.buildActivity(PaperActivity.class, exam).setup();
        loaded(c.get());
        // an exam's page shows no answer on a pick (tk/paper.js asks do_question.isExam())
        assertEquals("1", ((app.paper.ui.JsBridge) Shadows.shadowOf(c.get().paperBody.cards.get(0).webView).getJavascriptInterface("do_question")).isExam());
        ((PaperJsBridge) c.get().paperBody.cardListener).submitAnswer("B");
        // The 600 seconds of elapsed time and the "B" answer are what the reopened exam must
        // restore.
        c.get().elapsed = 600;
        c.get().finish();
        c.pause().stop().destroy();
        // Idling the main looper lets work queued by the destroy run before the same exam is
        // opened again.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        PaperActivity again = Robolectric.buildActivity(PaperActivity.class, exam).setup().get();
        loaded(again);
        assertEquals(600, again.elapsed);
        assertEquals("B", again.paperBody.questions.get(0).userAnswer);
        // Handing in through tv_submit ends the exam, so a third opening starts again at 0
        // elapsed.
        again.findViewById(R.id.tv_submit).performClick();
        PaperActivity fresh = Robolectric.buildActivity(PaperActivity.class, exam).setup().get();
        loaded(fresh);
        assertEquals(0, fresh.elapsed);
    }

    @Test
    public void favouriteIsAddedFoundAgainAndRemoved() throws Exception {
        PaperActivity a = open("101", "1011");
        // Ticking the favourite box makes the server assign id "57" to the first question.
        a.checkBox.performClick();
        StandIn.waitIdle();
        assertEquals("57", a.paperBody.questions.get(0).favoriteId);
        // A second screen for the same paper reads the favourite back as favoriteFlag "1" with the
        // box checked. Unticking it clears favoriteId to an empty string and empties the server's
        // favourites.
        PaperActivity again = open("101", "1011");
        StandIn.waitIdle();
        assertEquals("1", again.paperBody.questions.get(0).favoriteFlag);
        assertTrue(again.checkBox.isChecked());
        again.checkBox.performClick();
        StandIn.waitIdle();
        assertEquals("", again.paperBody.questions.get(0).favoriteId);
        assertTrue(StandIn.server.favorites.isEmpty());
    }

    @Test
    public void guestFavouriteIsRefusedAndKeptToSendAgain() throws Exception {
        // An empty user id makes the session a guest, so the favourite is refused and question id
        // 10111 is kept in prefs under the bank's key, to be sent again.
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "userId", "");
        PaperActivity a = open("101", "1011");
        a.checkBox.performClick();
        StandIn.waitIdle();
        assertEquals("10111", PrefsUtil.getString(a, "favorite_failed_101_"));
    }

    @Test
    public void guestAddingANoteIsRefusedAndAskedToLogIn() throws Exception {
        // As a guest, opening a note shows the log-in toast and starts OneKeyRegisterActivity.
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "userId", "");
        PaperActivity a = open("101", "1011");
        ((PaperJsBridge) a.paperBody.cardListener).openNote();
        assertEquals("使用笔记功能，请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(OneKeyRegisterActivity.class.getName(), Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void statisticsCountEveryUsersUploadedAnswers() throws Exception {
        // Seeds an upload from another user, "8", who answered question 10111 wrong. The
        // statistics count it in totalWrongCount while answerCount stays 0.
        StandIn.server.uploads.put("8|101", new org.json.JSONObject().put("1011", new org.json.JSONArray()
                .put(new org.json.JSONObject().put("id", "10111").put("userAnswer", "A").put("resultState", "-1"))));
        PaperActivity a = open("101", "1011");
        // Statistics arrive after the paper has loaded, so the test waits for the field instead of
        // reading it straight away.
        StandIn.waitFor(() -> a.paperBody.questions.get(0).statistics != null);
        assertEquals(1, a.paperBody.questions.get(0).statistics.totalWrongCount);
        assertEquals(0, a.paperBody.questions.get(0).statistics.answerCount);
    }

    @Test
    public void answerCardJumpsToTheTappedQuestion() throws Exception {
        PaperActivity a = open("101", "1011");
        ((PaperJsBridge) a.paperBody.cardListener).submitAnswer("B");
        // After a right answer, the answer-card intent carries state "1" for the first question.
        // Tapping grid position 2 finishes the sheet, and feeding its result back moves the paper
        // to index 2.
        a.findViewById(R.id.tv_card).performClick();
        Intent card = Shadows.shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("1", card.getStringArrayExtra("states")[0]);
        PaperAnswerCardActivity sheet = Robolectric.buildActivity(PaperAnswerCardActivity.class, card).setup().get();
        sheet.gridView.performItemClick(null, 2, 2);
        assertTrue(sheet.isFinishing());
        Shadows.shadowOf(a).receiveResult(card, Shadows.shadowOf(sheet).getResultCode(), Shadows.shadowOf(sheet).getResultIntent());
        assertEquals(2, a.paperBody.currentIndex);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aNoteWithAPictureIsSavedAndShownOnItsCard() throws Exception {
        PaperActivity a = open("101", "1011");
        ((PaperJsBridge) a.paperBody.cardListener).openNote();
        StandIn.waitIdle();
        // getImageCallback hands back the NoteDialog that openNote showed; saving it while empty
        // is refused with a toast.
        app.paper.ui.NoteDialog note = PaperView.getImageCallback(a.paperBody);
        note.findViewById(R.id.btn_sure).performClick();
        assertEquals("笔记内容不能为空", ShadowToast.getTextOfLatestToast());
        androidx.recyclerview.widget.RecyclerView pics = note.findViewById(R.id.rv_pics);
        // Tapping the first picture slot starts a picker for a result. Returning a PNG uri makes
        // the dialog upload it until its row holds an ImageUrl.
        pics.getChildAt(0).findViewById(R.id.iv_photo_view).performClick();
        Intent pick = Shadows.shadowOf(a).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(a).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(FeedbackTest.picture("n1.png")));
        java.util.List items = ((app.core.adapter.CommonRecyclerAdapter) pics.getAdapter()).items;
        StandIn.waitFor(() -> ((org.json.JSONObject) items.get(0)).has("ImageUrl"));
        // a second picture is still uploading when the first is deleted: its upload lands on its own row
        java.util.concurrent.CountDownLatch opened = new java.util.concurrent.CountDownLatch(1), reading = new java.util.concurrent.CountDownLatch(1);
        android.net.Uri second = FeedbackTest.picture("n2.png");
        android.net.Uri slow = android.net.Uri.parse("content://pictures/n2");
        // Blocking inside the supplier stalls whatever thread reads the stream, while the main
        // looper stays free to handle the delete.
        Shadows.shadowOf(a.getContentResolver()).registerInputStreamSupplier(slow, () -> {
            try {
                opened.countDown();
                reading.await();
                return new java.io.FileInputStream(second.getPath());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        pics.getChildAt(1).findViewById(R.id.iv_photo_view).performClick();
        pick = Shadows.shadowOf(a).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(a).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(slow));
        // The read must start within twenty seconds. After that, the delete moves the
        // still-uploading picture into row 0, where its ImageUrl must appear.
        assertTrue(opened.await(20, java.util.concurrent.TimeUnit.SECONDS));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        pics.getChildAt(0).findViewById(R.id.iv_photo_delete).performClick();
        reading.countDown();
        StandIn.waitFor(() -> ((org.json.JSONObject) items.get(0)).has("ImageUrl"));
        assertEquals(2, items.size());
        note.contentInput.setText("记住这一题");
        Thread.sleep(1000); // the save button ignores a second tap within a second
        note.findViewById(R.id.btn_sure).performClick();
        StandIn.waitIdle();
        assertFalse(note.isShowing());
        // Saving closes the dialog and stores the text and one image under "7|10111", the user and
        // the question.
        assertEquals("记住这一题", StandIn.server.notes.get("7|10111").getString("content"));
        assertEquals(1, StandIn.server.notes.get("7|10111").getJSONArray("images").length());
        // The card is updated by a JavaScript URL that passes the note text, percent-encoded, to
        // setNote.
        String js = Shadows.shadowOf(a.paperBody.cards.get(0).webView).getLastLoadedUrl();
        assertTrue(js, js.contains("setNote('%E8%AE%B0"));
    }

    @Test
    public void tappedImageOpensThePreviewInThePageColour() throws Exception {
        PaperActivity a = open("101", "1011");
        // The card's HTML must point its img at the server's picture path, and ImageIO must decode
        // what that URL serves.
        String picture = StandIn.server.url() + "/tk/pictures/10111.png";
        assertTrue(card(a), card(a).contains("<img src=\"" + picture + "\">"));
        assertTrue(javax.imageio.ImageIO.read(new java.net.URL(picture)) != null);
        ((PaperJsBridge) a.paperBody.cardListener).openImagePreview(picture); // as paper.js does for a tapped picture
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("[" + picture + "]", next.getStringArrayListExtra("list").toString());
        assertEquals(0, next.getIntExtra("position", -1));
        // The preview background is the paper's colour string parsed to an ARGB int.
        assertEquals(android.graphics.Color.parseColor(a.paperBody.backgroundColor), next.getIntExtra("bgColor", 0));
    }

    @Test
    public void knowledgePointOpensItsPageOnlyOnline() throws Exception {
        PaperActivity a = open("101", "1011");
        // The regex captures the value attribute of the first knowledge link, which is the URL
        // handed to the bridge.
        java.util.regex.Matcher link = java.util.regex.Pattern.compile("<a  value=\"([^\"]+)\" id=\"know0\" class=\"knowledge\">重要极限</a>").matcher(card(a));
        assertTrue(card(a), link.find());
        PaperJsBridge bridge = (PaperJsBridge) a.paperBody.cardListener;
        bridge.openKnowledgePoint(link.group(1)); // as paper.js does for a tapped point
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(BookWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(link.group(1), next.getStringExtra("url"));
        assertEquals("知识点", next.getStringExtra("title"));
        // toASCIIString percent-encodes the non-ASCII characters in the link before java.net.URL
        // fetches it, which checks that the server serves the point's page.
        String page = new String(new java.net.URL(new java.net.URI(link.group(1)).toASCIIString()).openStream().readAllBytes(), "UTF-8");
        assertTrue(page, page.contains("<h3>重要极限</h3><ul><li>当x→0时"));
        // With no active network, the same call only shows the needs-network toast and starts
        // nothing.
        Shadows.shadowOf((android.net.ConnectivityManager) a.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        bridge.openKnowledgePoint(link.group(1));
        assertEquals("该功能需联网，请联网后查看！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Shadows.shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void audioIsLaidOverItsElementAndPlaysItsUrl() throws Exception {
        PaperActivity a = open("102", "1031");
        // Bank 102, paper 1031 has an audio span whose element id, a10311, is the one the page
        // reports back.
        assertTrue(card(a), card(a).contains("<span class=\"audio\" id=\"a10311\">"));
        app.paper.ui.JsBridge page = (app.paper.ui.JsBridge) Shadows.shadowOf(a.paperBody.cards.get(0).webView).getJavascriptInterface("do_question");
        Thread js = new Thread(() -> page.updateAudioRect("a10311", "10", "20", "100", "40", "-1")); // as paper.js does for a tapped audio, on the page's thread
        js.start();
        js.join();
        StandIn.waitIdle();
        app.common.video.VideoPlayer player = PaperView.getVideoPlayer(a.paperBody);
        assertEquals(android.view.View.VISIBLE, player.rootView.getVisibility());
        android.widget.FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) player.videoView.getLayoutParams();
        // The expected top margin adds the question-type bar's measured height only while that bar
        // is visible. With a visible bar of h pixels it is dip2px(20) + h, and 0 is added
        // otherwise.
        int bar = a.paperBody.questionTypeLayout.getVisibility() == android.view.View.VISIBLE ? a.paperBody.questionTypeLayout.getMeasuredHeight() : 0;
        assertEquals(app.common.helper.DisplayUtil.dip2px(a, 10), lp.leftMargin);
        assertEquals(app.common.helper.DisplayUtil.dip2px(a, 20) + bar, lp.topMargin);
        assertEquals(app.common.helper.DisplayUtil.dip2px(a, 100), lp.width);
        // playVideo(0) is also called off the main thread, and afterwards the player's VideoView
        // must hold the server's wav URL for question 10311.
        js = new Thread(() -> page.playVideo(0));
        js.start();
        js.join();
        StandIn.waitIdle();
        assertEquals(StandIn.server.url() + "/tk/media/10311.wav", Shadows.shadowOf(player.videoView).getVideoURIString());
    }

    @Test
    public void aComposeQuestionShowsItsStemAndItsGroup() throws Exception {
        // The bank JSON is changed before the paper opens, so both questions of the compose group
        // load with a stem starting "1.", which must be rendered as a No span holding 1.
        for (org.json.JSONObject q : new org.json.JSONObject[]{question("102", "10311"), question("102", "10312")}) {
            q.put("composeContent", "1." + q.getString("composeContent")); // a stem with its own number
        }
        PaperActivity a = open("102", "1031");
        assertEquals(View.VISIBLE, a.paperBody.composeLayout.getVisibility());
        assertEquals("一、单选题（2）", a.paperBody.questionTypeView.getText().toString());
        String stem = Shadows.shadowOf(a.paperBody.composeWebView).getLastLoadDataWithBaseURL().data;
        assertTrue(stem, stem.contains("<span class=\"No\">1</span>阅读下面的单词"));
    }

    /** A question of the stand-in's bank, to change before the paper opens. */
    static org.json.JSONObject question(String bank, String id) throws Exception {
        // Walks the chapters, papers and questions of the server's bank JSON and returns the live
        // object, so edits made before a paper opens reach its reply. It returns null when the id
        // is absent.
        org.json.JSONArray chapters = StandIn.server.banks.getJSONObject(bank).getJSONArray("chapters");
        for (int c = 0; c < chapters.length(); c++) {
            org.json.JSONArray papers = chapters.getJSONObject(c).getJSONArray("papers");
            for (int p = 0; p < papers.length(); p++) {
                org.json.JSONArray questions = papers.getJSONObject(p).getJSONArray("questions");
                for (int q = 0; q < questions.length(); q++) {
                    if (questions.getJSONObject(q).getString("id").equals(id)) return questions.getJSONObject(q);
                }
            }
        }
        return null;
    }

    /** A paper whose reply does not read as one closes with its toast, from the server (practice) and the bank's intensive list. */
    @Test
    public void aPaperReplyThatDoesNotParseClosesThePaper() throws Exception {
        // Replaces the /tk/service handler for the rest of this test with one that answers with an
        // HTML body instead of a paper reply.
        StandIn.server.http.removeContext("/tk/service");
        StandIn.server.http.createContext("/tk/service", ex -> {
            // A response length of 0 selects chunked encoding, so the body can be written without
            // declaring its size.
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write("<html>维护中</html>".getBytes("UTF-8"));
            ex.close();
        });
        Bundle bundle = new Bundle();
        bundle.putString("paperID", "1011");
        bundle.putString("questionID", "101");
        // OnIntensivePaperActivity is built from the same Bundle, so both screens must finish with
        // the same failure toast.
        for (Class<? extends PaperActivity> screen : java.util.List.of(PaperActivity.class, OnIntensivePaperActivity.class)) {
            PaperActivity a = Robolectric.buildActivity(screen, new Intent().putExtra("bundle", bundle)).setup().get();
            StandIn.waitIdle();
            assertTrue(screen.getName(), a.isFinishing());
            assertEquals("试卷获取失败，请稍后重试！", ShadowToast.getTextOfLatestToast());
        }
    }
}
