/*
 * Covers the screens that bank 101's home opens: random and intensive practice, favourites,
 * history, search and the product detail. Each runs under Robolectric against the StandInServer
 * held in server. fromHome(row) clicks a home row and returns the intent the home started, so
 * every screen is built from the intent the app itself sends. paper() builds the paper screen from
 * the next intent and waits until PaperTest reports it loaded. Tests seed server.uploads,
 * server.favorites, server.banks or a cache file before building a screen, then wait with
 * StandIn.waitIdle or waitFor for network work to finish. setUp stores userId "7", the same 7 that
 * leads each key seeded in uploads and favorites.
 */
package com.example.stk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.common.helper.DisplayUtil;
import app.common.util.PrefsUtil;
import app.home.QuestionBankActivity;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PaperListsTest {
    StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The returned server is kept so tests can seed banks, uploads and favorites and check
        // what remains on it.
        server = StandIn.up();
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "userId", "7");
    }

    @After
    public void tearDown() throws Exception {
        // Lets any request still running finish before StandIn.down() takes the server away.
        StandIn.waitIdle();
        StandIn.down();
    }

    /** The intent that the bank's home sends when its row is clicked. */
    static Intent fromHome(int row) throws Exception {
        // QuestionBankTest.open and loaded bring bank "101" up fully, so the clicked row has its
        // data. The fragment starts the next screen through its host, so the intent is read from
        // the home activity.
        DoTiKuActivity home = QuestionBankTest.open("101");
        QuestionBankActivity bank = QuestionBankTest.loaded(home);
        bank.getView().findViewById(row).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    static <T extends PaperActivity> T paper(Class<T> type, Intent intent) throws Exception {
        // Typed on the subclass, so each caller gets its own screen type back. PaperTest.loaded
        // blocks until the paper's questions are in place.
        T a = Robolectric.buildActivity(type, intent).setup().get();
        PaperTest.loaded(a);
        return a;
    }

    @Test
    public void randomPaperOfTheChosenSizeOpensOnThePaperScreen() throws Exception {
        RandomTKActivity a = Robolectric.buildActivity(RandomTKActivity.class, fromHome(R.id.tv_random)).setup().get();
        StandIn.waitIdle();
        // The bar's maximum equals the 7 questions on offer. Two clicks on minus then bring the
        // chosen count down to 5, as the text shows.
        assertEquals(7, a.seekBar.getMax());
        a.findViewById(R.id.tv_minus).performClick();
        a.findViewById(R.id.tv_minus).performClick();
        assertEquals("本次练习 5 题（共 7 题）", a.countText.getText().toString());
        a.findViewById(R.id.tv_start).performClick();
        StandIn.waitIdle();
        Intent next = shadowOf(a).getNextStartedActivity();
        // The paper opened from that intent must hold exactly the 5 questions chosen.
        assertEquals(5, paper(PaperActivity.class, next).paperBody.questions.size());
    }

    @Test
    public void afterARandomPaperTheDialogDrawsAnother() throws Exception {
        RandomTKActivity a = Robolectric.buildActivity(RandomTKActivity.class, fromHome(R.id.tv_random)).setup().get();
        StandIn.waitIdle();
        a.findViewById(R.id.tv_start).performClick();
        StandIn.waitIdle();
        Intent first = shadowOf(a).getNextStartedActivity();
        // Returning RESULT_OK from the first paper raises a dialog, and its positive button draws
        // another paper.
        shadowOf(a).receiveResult(first, android.app.Activity.RESULT_OK, null);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIn.waitIdle();
        // The second draw starts paper "r2", and the screen's currentPage has moved to 2.
        assertEquals("r2", shadowOf(a).getNextStartedActivity().getBundleExtra("bundle").getString("paperID"));
        assertEquals(2, a.currentPage);
    }

    @Test
    public void randomPracticeWhoseBankFailsToLoadIsLeftAfterConfirming() throws Exception {
        Intent intent = fromHome(R.id.tv_random);
        // The server goes down after the intent is taken but before the practice screen builds.
        // Its bank load therefore fails, and confirming the resulting dialog finishes the screen.
        StandIn.down();
        RandomTKActivity a = Robolectric.buildActivity(RandomTKActivity.class, intent).setup().get();
        StandIn.waitIdle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void intensivePaperOnlineLeavesOutWhatWasAnsweredRight() throws Exception {
        // Seeds, for user 7 and bank 101, one answer to question 10111 of paper 1011 with
        // userAnswer "B" and resultState "1". The online intensive paper must then leave that
        // question out, holding 6 questions.
        server.uploads.put("7|101", new JSONObject().put("1011", new JSONArray().put(new JSONObject().put("id", "10111").put("userAnswer", "B").put("resultState", "1"))));
        IntensiveActivity a = Robolectric.buildActivity(IntensiveActivity.class, fromHome(R.id.tv_intensive)).setup().get();
        a.findViewById(R.id.tv_start).performClick();
        // Starting is asynchronous, so this waits until an activity has been started. peek leaves
        // the intent queued for getNextStartedActivity below.
        StandIn.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(OnIntensivePaperActivity.class.getName(), next.getComponent().getClassName());
        OnIntensivePaperActivity p = paper(OnIntensivePaperActivity.class, next);
        assertEquals(6, p.paperBody.questions.size());
        assertTrue(p.paperBody.questions.stream().noneMatch(q -> q.id.equals("10111")));
    }

    @Test
    public void intensivePaperOfflineComesFromTheLocalCopy() throws Exception {
        // Writes the first paper of bank 101's second chapter, as JSON, to 1021.json in the bank's
        // cache directory. With that copy present, the start leads to OffIntensivePaperActivity,
        // whose paper holds the 2 questions of that file.
        File dir = new File(DisplayUtil.getCachePath(RuntimeEnvironment.getApplication(), "101"));
        dir.mkdirs();
        Files.write(new File(dir, "1021.json").toPath(), server.banks.getJSONObject("101").getJSONArray("chapters").getJSONObject(1)
                .getJSONArray("papers").getJSONObject(0).toString().getBytes("UTF-8"));
        IntensiveActivity a = Robolectric.buildActivity(IntensiveActivity.class, fromHome(R.id.tv_intensive)).setup().get();
        a.findViewById(R.id.tv_start).performClick();
        StandIn.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(OffIntensivePaperActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, paper(OffIntensivePaperActivity.class, next).paperBody.questions.size());
    }

    CollectNewActivity favourites() throws Exception {
        // Seeds two favourites for user 7 in bank 101: question 10112 of paper 1011 and question
        // 10211 of paper 1021.
        server.favorites.put("7|101|1011|10112", 60);
        server.favorites.put("7|101|1021|10211", 61);
        CollectNewActivity a = Robolectric.buildActivity(CollectNewActivity.class, fromHome(R.id.tv_collect)).setup().get();
        StandIn.waitIdle();
        RecyclerView list = a.findViewById(R.id.rv_papers);
        // Measuring and laying out at 480×800 makes the RecyclerView create child views. Otherwise
        // getChildAt would have nothing to click.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return a;
    }

    @Test
    public void favouritePaperOpensWithItsFavouriteQuestionsOnly() throws Exception {
        CollectNewActivity a = favourites();
        assertEquals(2, a.adapter.getItemCount());
        RecyclerView list = a.findViewById(R.id.rv_papers);
        list.getChildAt(0).findViewById(R.id.tv_paper_name).performClick();
        // The favourite paper is started for a result, so its intent comes from
        // getNextStartedActivityForResult.
        Intent next = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(OnCollectionsPaperActivity.class.getName(), next.getComponent().getClassName());
        OnCollectionsPaperActivity p = paper(OnCollectionsPaperActivity.class, next);
        // Of paper 1011, only the favourited question 10112 is loaded.
        assertEquals(1, p.paperBody.questions.size());
        assertEquals("10112", p.paperBody.questions.get(0).id);
    }

    @Test
    public void deletingAPapersFavouritesAfterConfirming() throws Exception {
        CollectNewActivity a = favourites();
        RecyclerView list = a.findViewById(R.id.rv_papers);
        list.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Confirming the delete drops the first paper's row and its favourite on the server,
        // leaving one of each.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIn.waitIdle();
        assertEquals(1, a.adapter.getItemCount());
        assertEquals(1, server.favorites.size());
    }

    @Test
    public void offlineFavouritePaperWithoutALocalCopyIsRefused() throws Exception {
        CollectNewActivity a = favourites();
        // With no active network, the first row's paper 1011 has no cache file written in this
        // test. The click must then only show the toast and start nothing.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        RecyclerView list = a.findViewById(R.id.rv_papers);
        list.getChildAt(0).findViewById(R.id.tv_paper_name).performClick();
        assertEquals("失效试卷需要联网使用", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    NewHistoryActivity history() throws Exception {
        // Seeds paper 1011 with two answers at time 1000000, one with resultState "1" and one with
        // "-1". It also seeds paper 1012 with one answer with resultState "1" at time 900000000.
        // The first tab shows 1011, the second 1012, and the third both.
        server.uploads.put("7|101", new JSONObject()
                .put("1011", new JSONArray().put(new JSONObject().put("id", "10111").put("resultState", "1").put("time", 1000000L))
                        .put(new JSONObject().put("id", "10112").put("resultState", "-1").put("time", 1000000L)))
                .put("1012", new JSONArray().put(new JSONObject().put("id", "10121").put("resultState", "1").put("time", 900000000L))));
        NewHistoryActivity a = Robolectric.buildActivity(NewHistoryActivity.class, fromHome(R.id.tv_history)).setup().get();
        StandIn.waitIdle();
        // Every list is laid out, including hidden ones, so rows exist in all tabs.
        for (RecyclerView list : a.lists) {
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
        }
        return a;
    }

    /**
     * Reads the tv_name text of the i-th laid-out row.
     */
    static String name(RecyclerView list, int i) {
        return ((android.widget.TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void historyTabsListPracticeAndExamAndARowOpensItsPaper() throws Exception {
        NewHistoryActivity a = history();
        assertEquals("函数与极限 练习一", name(a.lists[0], 0));
        a.findViewById(R.id.tv_tab2).performClick();
        assertEquals(View.VISIBLE, a.lists[1].getVisibility());
        assertEquals("函数与极限 练习二", name(a.lists[1], 0));
        a.lists[0].getChildAt(0).performClick();
        assertEquals("1011", shadowOf(a).getNextStartedActivity().getBundleExtra("bundle").getString("paperID"));
    }

    @Test
    public void historySortsByTimeAndByScore() throws Exception {
        NewHistoryActivity a = history();
        a.findViewById(R.id.tv_tab3).performClick();
        // Paper 1021 is added on the server after the screen loaded. The top_title click then
        // reloads and picks it up. By time, the order follows 900000000, 1000000 and 5 from the
        // largest down.
        server.uploads.get("7|101").put("1021", new JSONArray().put(new JSONObject().put("id", "10211").put("resultState", "1").put("time", 5L)));
        a.findViewById(R.id.top_title).performClick();
        StandIn.waitIdle();
        assertEquals("[1012, 1011, 1021]", ids(a.adapters[2]));
        a.findViewById(R.id.tv_sort_score).performClick();
        // By score, 1011 goes last, being the only paper with a "-1" answer among its two.
        assertEquals("[1012, 1021, 1011]", ids(a.adapters[2]));
        a.findViewById(R.id.tv_sort_time).performClick();
        assertEquals("[1012, 1011, 1021]", ids(a.adapters[2]));
    }

    static String ids(NewHistoryActivity.HistoryAdapter adapter) {
        // Returns the adapter's question ids in their current order as a list string, e.g. "[1012,
        // 1011, 1021]".
        return String.valueOf(((java.util.List<app.entity.model.Question>) adapter.items).stream().map(q -> q.id).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void deletingAHistoryRowAfterConfirmingRemovesItHereAndOnTheServer() throws Exception {
        NewHistoryActivity a = history();
        // Deleting 1011, the first tab's only row, empties that tab and shows emptyView. It also
        // removes 1011 from the third tab and from the server's uploads.
        a.lists[0].getChildAt(0).findViewById(R.id.tv_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIn.waitIdle();
        assertEquals(0, a.adapters[0].getItemCount());
        assertEquals("[1012]", ids(a.adapters[2]));
        assertEquals(View.VISIBLE, a.emptyView.getVisibility());
        assertTrue(!server.uploads.get("7|101").has("1011"));
    }

    @Test
    public void historyLoadErrorIsShownAndLoadingEnds() throws Exception {
        Intent intent = fromHome(R.id.tv_history);
        // The server goes down after the intent is taken, so the history load fails. The toast
        // appears and loading returns to false.
        StandIn.down();
        NewHistoryActivity a = Robolectric.buildActivity(NewHistoryActivity.class, intent).setup().get();
        StandIn.waitIdle();
        assertEquals("网络不给力哦，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(!a.loading);
    }

    QuestionSearchActivity search(String keyword) throws Exception {
        QuestionSearchActivity a = Robolectric.buildActivity(QuestionSearchActivity.class, fromHome(R.id.tv_search)).setup().get();
        // The keyword is typed before the screen's own tv_search is clicked, and waitIdle lets the
        // first result page arrive.
        a.keywordText.setText(keyword);
        a.findViewById(R.id.tv_search).performClick();
        StandIn.waitIdle();
        return a;
    }

    @Test
    public void searchShowsTheTotalAndLoadsTheNextPageAtTheEnd() throws Exception {
        QuestionSearchActivity a = search("极限");
        assertEquals("3", a.totalText.getText().toString());
        // After the first page loads, the adapter's page counter already reads 2. "极限" finds 3
        // questions in total.
        assertEquals(2, a.adapter.page);
        assertEquals(3, a.adapter.getItemCount());
        assertEquals(-1, a.adapter.loadState);
        a.recyclerView.measure(0, 0);
        a.recyclerView.layout(0, 0, 480, 800);
        a.recyclerView.getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // A result row opens a paper that redoes exactly that question. The paper keeps the
        // keyword as searchKeyword.
        assertEquals(a.adapter.items.get(0).id, next.getBundleExtra("bundle").getString("redoQuestionID"));
        PaperActivity paper = Robolectric.buildActivity(PaperActivity.class, next).setup().get();
        assertEquals("极限", paper.paperBody.searchKeyword);
    }

    @Test
    public void aSecondSearchLoadsAllItsPages() throws Exception {
        QuestionSearchActivity a = search("导数");
        a.keywordText.setText("的");
        a.findViewById(R.id.tv_search).performClick();
        StandIn.waitIdle();
        // Scrolling 10000 px reaches the end of the second search's list, which triggers the next
        // page. In the end all 6 matches are loaded.
        a.recyclerView.scrollBy(0, 10000);
        StandIn.waitIdle();
        assertEquals(6, a.adapter.getItemCount());
    }

    @Test
    public void searchWithoutResultsShowsTheEmptyView() throws Exception {
        QuestionSearchActivity a = search("积分");
        assertEquals(View.VISIBLE, a.emptyView.getVisibility());
        assertEquals(View.GONE, a.resultLayout.getVisibility());
    }

    @Test
    public void searchResultShowsItsImage() throws Exception {
        // Puts an img tag pointing at the server's /heads/1.png into the first question of bank
        // 101's second chapter. The search for "导数图" then finds it, and its row's text must carry
        // one ImageSpan.
        server.banks.getJSONObject("101").getJSONArray("chapters").getJSONObject(1).getJSONArray("papers").getJSONObject(0)
                .getJSONArray("questions").getJSONObject(0).put("content", "导数图 <img src=\"" + server.url() + "/heads/1.png\">");
        QuestionSearchActivity a = search("导数图");
        a.recyclerView.measure(0, 0);
        a.recyclerView.layout(0, 0, 480, 2000);
        android.text.Spanned text = (android.text.Spanned) ((android.widget.TextView) a.recyclerView.getChildAt(0)).getText();
        assertEquals(1, text.getSpans(0, text.length(), android.text.style.ImageSpan.class).length);
    }

    @Test
    public void searchErrorIsShownAndLoadingEnds() throws Exception {
        Intent intent = fromHome(R.id.tv_search);
        // The server goes down before the search, so the request fails. The toast appears and the
        // loading dialog is closed.
        StandIn.down();
        QuestionSearchActivity a = Robolectric.buildActivity(QuestionSearchActivity.class, intent).setup().get();
        a.keywordText.setText("极限");
        a.findViewById(R.id.tv_search).performClick();
        StandIn.waitIdle();
        assertEquals("网络不给力哦，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(!a.loadingDialog.isShowing());
    }

    TKDetailActivity detail(String bank) throws Exception {
        DoTiKuActivity home = QuestionBankTest.open(bank);
        QuestionBankActivity fragment = QuestionBankTest.bank(home);
        // The bank is opened without waiting for its full load. The detail row is clicked only
        // once the fragment's home is set.
        StandIn.waitFor(() -> fragment.home != null);
        fragment.getView().findViewById(R.id.tv_detail).performClick();
        TKDetailActivity a = Robolectric.buildActivity(TKDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        StandIn.waitIdle();
        // The detail screen adds its pages asynchronously, so this waits until at least three
        // exist.
        StandIn.waitFor(() -> a.pages.getChildCount() >= 3);
        return a;
    }

    static String tags(TKDetailActivity a) {
        StringBuilder tags = new StringBuilder();
        // Joins the page tags with single spaces and trims the last one.
        for (int i = 0; i < a.pages.getChildCount(); i++) tags.append(a.pages.getChildAt(i).getTag()).append(' ');
        return tags.toString().trim();
    }

    @Test
    public void productDetailShowsPriceIntroAndThePrintWithTheUsersArea() throws Exception {
        TKDetailActivity a = detail("101");
        assertEquals("¥29.00", a.priceText.getText().toString());
        assertEquals("未购买", a.stateText.getText().toString());
        assertEquals("配送至：湖北省 武汉市", a.areaView.getText().toString());
        // Bank 101 comes with print, so the area line reads 湖北省 武汉市 with city code 420100. Four
        // pages are built, and the intro page has loaded its URL. The FAQ page has loaded nothing
        // yet.
        assertEquals("420100", a.cityCode);
        assertEquals("TikuPrintIntro Tiku_Intro_Electronic ShengcaiTeam TikuAndPrint_FAQ", tags(a));
        assertEquals(server.url() + "/tk/page?name=Tiku_Intro_Electronic&questionID=101", shadowOf(a.introView).getLastLoadedUrl());
        assertEquals(null, shadowOf(a.faqView).getLastLoadedUrl());
    }

    @Test
    public void productDetailWithoutPrintShowsTheFaqAndNoArea() throws Exception {
        TKDetailActivity a = detail("102");
        // Bank 102 has no print, so the area is hidden and only three pages exist. The FAQ page
        // has loaded Tiku_FAQ for question 102.
        assertEquals(View.GONE, a.areaView.getVisibility());
        assertEquals("Tiku_Intro_Electronic ShengcaiTeam Tiku_FAQ", tags(a));
        assertEquals(server.url() + "/tk/page?name=Tiku_FAQ&questionID=102", shadowOf(a.faqView).getLastLoadedUrl());
    }
}
