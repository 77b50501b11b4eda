/*
 * Tests the list of bought books and the online epub reader. Each test restarts the server and
 * buys books "1", "2" and "504" for user "7". openList reaches the list as the user centre's 已购
 * row does, through UserCenterTest.openMenu and the intent that row starts. openReader builds the
 * reader activity from an intent and returns its EpubReaderOnlineSubChapter view. The tests follow
 * a book from the list through EpubOpenActivity into the reader, page with jumpTo and with taps
 * from tap(), and reach the trial end of unbought book "3". They also cover buying through
 * PayActivity and the missing book "99".
 */
package com.example.stk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.read.view.EpubReaderOnlineSubChapter;
import com.shengcai.yjjzs.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import app.common.util.PrefsUtil;
import app.download.DownloadManager;
import app.listener.DownloadRefreshListener;
import com.tools.util.ToolsUtil;

@RunWith(RobolectricTestRunner.class)
public class BookReaderTest {
    @Before
    public void setUp() throws Exception {
        // Unlike the other test classes, setUp calls down before up, so it begins from a restarted
        // server before the purchases below.
        StandIn.down();
        StandIn.up();
        DownloadManager.instance = null;
        app.download.cache.DownloadCache.instance = null; // a chapter bought in another test is not this one's
        for (String book : new String[]{"1", "2", "504"}) StandIn.server.buyBook("7", book); // the user's books, gift and video course
    }

    /** My books, as the user centre's 已购 row opens them. */
    static DownloadActivity_V2 openList(String userId) throws Exception {
        MainActivity main = UserCenterTest.openMenu(userId);
        main.findViewById(R.id.rl_tab_buy).performClick();
        // The intent started by the tab row is used unchanged to build the list screen.
        DownloadActivity_V2 a = Robolectric.buildActivity(DownloadActivity_V2.class, shadowOf(main).getNextStartedActivity()).setup().get();
        StandIn.waitIdle();
        return a;
    }

    static String tab(DownloadActivity_V2 a, int id) {
        // Each tab holds a child tagged "name"; its text carries the count, as in "图书(1)" for one
        // book.
        return ((TextView) a.findViewById(id).findViewWithTag("name")).getText().toString();
    }

    static EpubReaderOnlineSubChapter openReader(Intent intent) throws Exception {
        EpubReaderOnlineSubChapterActivity a = Robolectric.buildActivity(EpubReaderOnlineSubChapterActivity.class, intent).setup().get();
        StandIn.waitIdle();
        return EpubReaderOnlineSubChapterActivity.getReaderView(a);
    }

    @Test
    public void theListShowsTheUsersBooksAndGifts() throws Exception {
        DownloadActivity_V2 a = openList("7");
        assertEquals("图书(1)", tab(a, R.id.ll_tab_book));
        // The adapter's items are JSONObject rows, and "name" is read from the first.
        assertEquals("管理学原理", ((JSONObject) a.adapter.items.get(0)).getString("name"));
        a.findViewById(R.id.ll_tab_gift).performClick();
        StandIn.waitIdle();
        assertEquals(R.id.ll_tab_gift, DownloadActivity_V2.getCurrentTab(a));
        assertEquals("考研英语词汇", ((JSONObject) a.adapter.items.get(0)).getString("name"));
        a.findViewById(R.id.ll_tab_paper).performClick();
        // The paper tab starts a web screen whose url extra is the server's order page.
        assertEquals(StandIn.server.url() + "/buyer/orderForMobile.aspx", shadowOf(a).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void aVideoCourseOfTheVideoTabOpensOnItsScreen() throws Exception {
        DownloadActivity_V2 a = openList("7");
        a.findViewById(R.id.ll_tab_video).performClick();
        StandIn.waitIdle();
        // measure(0, 0) passes UNSPECIFIED specs, and the layout at 480x800 makes the RecyclerView
        // create the row views that are clicked.
        a.recyclerView.measure(0, 0);
        a.recyclerView.layout(0, 0, 480, 800);
        assertEquals("观看", ((TextView) a.recyclerView.getChildAt(0).findViewById(R.id.tv_state)).getText().toString());
        a.recyclerView.getChildAt(0).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(QTBookActivity.class.getName(), open.getComponent().getClassName());
        QTBookActivity course = Robolectric.buildActivity(QTBookActivity.class, open).setup().get();
        StandIn.waitIdle();
        // The course opened from the video tab lists 2 videos.
        assertEquals(2, course.videoHolder.getItemCount());
    }

    @Test
    public void pullingRefreshesTheList() throws Exception {
        DownloadActivity_V2 a = openList("7");
        StandIn.server.buyBook("7", "3");
        // onRefresh is called directly as the pull gesture would. With book "3" bought after
        // opening, the list grows from 1 to 2.
        new DownloadRefreshListener(a).onRefresh();
        StandIn.waitIdle();
        assertEquals(2, a.adapter.items.size());
        assertEquals("图书(2)", tab(a, R.id.ll_tab_book));
    }

    @Test
    public void anEmptyListEndsOnTheBookTab() throws Exception {
        // User "8" has no books bought in setUp, so the list is empty and stays on the book tab.
        DownloadActivity_V2 a = openList("8");
        assertEquals(R.id.ll_tab_book, DownloadActivity_V2.getCurrentTab(a));
        assertEquals(0, a.adapter.getItemCount());
    }

    @Test
    public void aBookIsDownloadedOpenedAndRead() throws Exception {
        DownloadActivity_V2 a = openList("7");
        a.recyclerView.measure(0, 0);
        a.recyclerView.layout(0, 0, 480, 800);
        a.recyclerView.getChildAt(0).performClick();
        Intent[] open = new Intent[1];
        // The assignment inside the lambda keeps the intent once the download has finished and the
        // open screen has been started.
        StandIn.waitFor(() -> (open[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(EpubOpenActivity.class.getName(), open[0].getComponent().getClassName());
        EpubOpenActivity opener = Robolectric.buildActivity(EpubOpenActivity.class, open[0]).setup().get();
        // 20 ms of looper time lets EpubOpenActivity run its delayed step and start the reader for
        // a result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Intent read = shadowOf(opener).getNextStartedActivityForResult().intent;
        EpubReaderOnlineSubChapter reader = openReader(read);
        assertEquals("第一章 管理与管理学", reader.title);
        reader.jumpTo(2);
        assertEquals("决策是管理者识别并解决问题的过程。", reader.text);
    }

    @Test
    public void anUnboughtBookStopsAfterItsFreeChaptersUntilBought() throws Exception {
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "userId", "7");
        // The reader is opened directly with only a bookId, so userId is stored first instead of
        // going through the list.
        EpubReaderOnlineSubChapter reader = openReader(new Intent().putExtra("bookId", "3"));
        assertEquals("经济学研究稀缺资源的配置。", reader.text);
        // The preference key is the book id followed by "netPlat", here "3netPlat".
        assertEquals("android", PrefsUtil.getString(reader.getContext(), "3netPlat"));
        StandIn.waitFor(() -> reader.cover != null);
        assertTrue(new File(ToolsUtil.getCoverPath(reader.activity, null, "3")).exists());
        reader.jumpTo(1);
        // Chapter 1 is past the free chapters of unbought book "3", so its text becomes the
        // trial-end message.
        StandIn.waitFor(() -> reader.text.startsWith("试读已结束"));
        // The balance is added so the payment below can succeed.
        StandIn.server.addBalance("7", "15");
        reader.layout(0, 0, 480, 800);
        // On the 480-wide layout, x 400 on the right side moves forward and reaches the purchase
        // screen, started for a result.
        tap(reader, 400);
        org.robolectric.shadows.ShadowActivity.IntentForResult buy = shadowOf(reader.activity).getNextStartedActivityForResult();
        assertEquals(27, buy.requestCode);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, buy.intent).setup().get();
        StandIn.waitIdle();
        pay.findViewById(R.id.pay_item).performClick();
        StandIn.waitIdle();
        StandIn.waitFor(pay::isFinishing);
        // Hands PayActivity's result back to the reader's activity, after which the reader loads
        // the bought chapter's text.
        shadowOf(reader.activity).receiveResult(buy.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        StandIn.waitFor(() -> reader.text.equals("需求曲线向右下方倾斜。"));
    }

    static void tap(EpubReaderOnlineSubChapter reader, float x) throws Exception {
        // Sends only an ACTION_UP event, with down and event time 0, at x and y 300, with no meta
        // state.
        reader.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, x, 300, 0));
        StandIn.waitIdle();
    }

    @Test
    public void aFreeChapterOpensAgainAfterTheTrialsEnd() throws Exception {
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "userId", "7");
        EpubReaderOnlineSubChapter reader = openReader(new Intent().putExtra("bookId", "3"));
        reader.layout(0, 0, 480, 800);
        // A tap at x 400 moves forward to the trial end, and one at x 50 goes back to the free
        // chapter.
        tap(reader, 400);
        StandIn.waitFor(() -> reader.text.startsWith("试读已结束"));
        tap(reader, 50);
        assertEquals("经济学研究稀缺资源的配置。", reader.text);
        tap(reader, 400);
        // Tapping forward again from the free chapter starts no purchase screen; the trial-end
        // text returns instead.
        assertEquals(null, shadowOf(reader.activity).getNextStartedActivityForResult());
        StandIn.waitFor(() -> reader.text.startsWith("试读已结束"));
    }

    @Test
    public void aMissingBookIsNotOpened() throws Exception {
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "userId", "7");
        EpubReaderOnlineSubChapter reader = openReader(new Intent().putExtra("bookId", "99"));
        assertEquals("该书不存在或已下架", ShadowToast.getTextOfLatestToast());
        assertTrue(reader.activity.isFinishing());
        EpubOpenActivity opener = Robolectric.buildActivity(EpubOpenActivity.class,
                new Intent().putExtra("bookId", "99").putExtra("bookDir", "/nowhere/99.epub")).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals("图书文件已损坏，请重新下载", ShadowToast.getTextOfLatestToast());
        assertTrue(opener.isFinishing());
        // No book path is stored for "99" after the failed open.
        assertFalse(PrefsUtil.getBookPath(opener, "99").length() > 0);
    }
}
