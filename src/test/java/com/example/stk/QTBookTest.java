/*
 * Robolectric tests of QTBookActivity, the screen that shows a book or package with its price, a
 * list of the books it contains, a books/videos tab pair, and per-row intro, redownload, delete
 * and swipe actions. Each test opens the screen through open with a BookBean that carries only an
 * id. It then waits for StandIn to go idle and reads back the views, the BookDbHelper table,
 * PrefsUtil values and the StandIn.server fields the screen changed. setUp fixes the signed-in
 * user as id 7, which is why the server keys, purchase pref keys and table rows below all carry 7.
 * The last test checks the download table's schema upgrade directly, without opening the screen.
 */
package com.example.stk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.shengcai.yjjzs.R;
import com.tools.bean.BookBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.common.util.PrefsUtil;
import app.db.BookDbHelper;

@RunWith(RobolectricTestRunner.class)
public class QTBookTest {
    @Before
    public void setUp() throws Exception {
        StandIn.down();
        StandIn.up();
        // The flag is cleared here because aFailedPriceLoadSaysSo sets it to true and nothing else
        // in this class resets it.
        StandIn.server.bookInfoBroken = false;
        // User 7 is the id that the server's "7|504" entry, the "bookBuy_7_1_503" pref key and
        // every exists(…, "7") check refer to.
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "userId", "7");
    }

    /** Opened as the reading list's book action opens it, with the book it fetched. */
    static QTBookActivity open(String id) throws Exception {
        BookBean book = new BookBean();
        book.id = id;
        // Only the id is filled in, so the name, price and rows the tests assert must come from
        // what the screen fetches itself.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QTBookActivity.class).putExtra("bean", book);
        QTBookActivity a = Robolectric.buildActivity(QTBookActivity.class, intent).setup().get();
        // Callers read fetched values as soon as open returns, so the wait must happen here and
        // not in each test.
        StandIn.waitIdle();
        return a;
    }

    static String text(QTBookActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static View row(QTBookActivity a, int position) {
        // Measuring the list and then idling the main looper lets RecyclerView bind its rows.
        // Without that, findViewHolderForAdapterPosition returns null and the itemView access
        // below throws.
        a.findViewById(R.id.rv_qt_rows).measure(0, 0);
        androidx.recyclerview.widget.RecyclerView rows = a.findViewById(R.id.rv_qt_rows);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Callers only ask for positions 0 to 2, which are the three rows package 504 is expected
        // to have.
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aPackageShowsItsPriceAndRowsAndIsNotKeptUnbought() throws Exception {
        QTBookActivity a = open("504");
        assertEquals("考研数学全程套装", text(a, R.id.tv_qt_name));
        assertEquals("¥30.00", text(a, R.id.tv_qt_price));
        assertEquals(3, a.chapterAdapter.getItemCount());
        assertEquals("高等数学", ((TextView) row(a, 2).findViewById(R.id.tv_child_name)).getText().toString());
        assertFalse(a.loadingDialog.isShowing());
        // An unbought package must not be saved in the local book table under user 7.
        assertFalse(BookDbHelper.getInstance(a).exists("504", "7"));
    }

    @Test
    public void aPackageBoughtOnTheServerShowsBoughtAndIsKept() throws Exception {
        // Server purchases are keyed as user|book, so this entry marks book 504 as bought by user
        // 7.
        StandIn.server.boughtBooks.add("7|504");
        QTBookActivity a = open("504");
        assertEquals("已购买", text(a, R.id.tv_qt_price));
        assertTrue(BookDbHelper.getInstance(a).exists("504", "7"));
    }

    @Test
    public void aBookBoughtHereShowsBought() throws Exception {
        // The key joins user 7, a 1 and book 503. This local purchase record alone shows the
        // bought label, and unlike the server-bought package above it leaves the book out of the
        // local table.
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "bookBuy_7_1_503", "1");
        QTBookActivity a = open("503");
        assertEquals("已购买", text(a, R.id.tv_qt_price));
        assertFalse(BookDbHelper.getInstance(a).exists("503", "7"));
    }

    @Test
    public void aRowsIntroOpensInADialogAndAnEmptyIntroOpensNone() throws Exception {
        QTBookActivity a = open("504");
        row(a, 0).findViewById(R.id.tv_child_intro).performClick();
        assertEquals("同济版高等数学的同步辅导。", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
        // Row 0 and row 2 each have an intro, and each click shows that intro as the message of a
        // new dialog.
        row(a, 2).findViewById(R.id.tv_child_intro).performClick();
        assertEquals("高等数学题库", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
        // The dialog is kept so the identity check below can show that clicking row 1, whose intro
        // is empty, opened no further dialog.
        AlertDialog last = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        row(a, 1).findViewById(R.id.tv_child_intro).performClick();
        assertEquals(last, ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void aFailedPriceLoadSaysSo() throws Exception {
        StandIn.server.bookInfoBroken = true;
        open("504");
        assertEquals("价格信息加载失败！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBookBoughtFromItsBuyButtonShowsBoughtHereInTheReaderAndOnItsDetailPage() throws Exception {
        // The user starts with a balance of 10. After book 503 is bought, the balance reads 3.50,
        // so the purchase took 6.50.
        StandIn.server.addBalance("7", "10");
        QTBookActivity a = open("503");
        a.findViewById(R.id.tv_qt_buy).performClick();
        // The buy button starts PayActivity. The test builds PayActivity from that same intent and
        // later hands its result code and intent back with receiveResult, as the system would on
        // return.
        Intent sent = shadowOf(a).getNextStartedActivity();
        PayActivity p = Robolectric.buildActivity(PayActivity.class, sent).setup().get();
        StandIn.waitIdle();
        p.findViewById(R.id.pay_item).performClick();
        StandIn.waitIdle();
        // The pay screen finishes only after the payment round trip, so its result is read once
        // isFinishing turns true.
        StandIn.waitFor(p::isFinishing);
        shadowOf(a).receiveResult(sent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        assertEquals("已购买", text(a, R.id.tv_qt_price));
        assertTrue(PrefsUtil.hasBought(a, "503"));
        assertEquals("3.50", StandIn.server.users.get("7").getString("balance"));
        // BookInfoTest's helpers open the detail page for 503, showing that the purchase is
        // visible there as well.
        assertEquals("已购买", BookInfoTest.text(BookInfoTest.open("503"), R.id.tv_book_price));
    }

    @Test
    public void aDownloadedBookRowIsResetToDownloadAnew() throws Exception {
        // Book 501 is the first row of package 504. Its file, stored path and table row set up
        // here are what row 0's actions below work on.
        java.io.File file = new java.io.File(app.download.DownloadManager.getDownloadDir(RuntimeEnvironment.getApplication()), "501.epub");
        file.createNewFile();
        PrefsUtil.setBookPath(RuntimeEnvironment.getApplication(), "501", "unpacked");
        BookDbHelper.getInstance(RuntimeEnvironment.getApplication()).insert("501", "高等数学辅导讲义", "501.epub", "7", 40, 1, 1, "", 0, false, 0, "", "", 0, 0);
        QTBookActivity a = open("504");
        row(a, 0).findViewById(R.id.tv_child_redownload).performClick();
        StandIn.waitIdle();
        assertFalse(file.exists());
        assertEquals("", PrefsUtil.getBookPath(a, "501"));
        // The row must still exist, since moveToFirst has to succeed. Redownload zeroes down_d and
        // down_p rather than deleting the record.
        try (android.database.Cursor c = BookDbHelper.getInstance(a).helper.getReadableDatabase()
                .rawQuery("select down_d, down_p from down where down_id='501'", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("0 0", c.getInt(0) + " " + c.getInt(1));
        }
        // Once reset, the row no longer offers a redownload.
        assertEquals(View.GONE, row(a, 0).findViewById(R.id.tv_child_redownload).getVisibility());
    }

    static int swipe(View row, float x) {
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, 10, 0));
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, x, 10, 0));
        // Two seconds of idle time lets the row's smooth scroll run to its end before the position
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        row.computeScroll(); // a smooth scroll ends where nothing draws
        return row.getScrollX();
    }

    @Test
    public void aRowSwipedOnItsRightHalfOpensAndOnItsLeftHalfCloses() throws Exception {
        QTBookActivity a = open("504");
        View row = row(a, 0);
        // Giving the row the full screen width fixes where its halves are. Touching at width − 10
        // lands in the right half, and touching at 10 lands in the left.
        row.layout(0, 0, a.getResources().getDisplayMetrics().widthPixels, 100);
        // A swipe on the right half leaves the row scrolled open (scrollX above 0), and one on the
        // left half brings it back to 0.
        assertTrue(swipe(row, a.getResources().getDisplayMetrics().widthPixels - 10) > 0);
        assertEquals(0, swipe(row, 10));
    }

    @Test
    public void aDeletedBookRowLosesItsDownloadAndReadingAndACancelKeepsThem() throws Exception {
        java.io.File file = new java.io.File(app.download.DownloadManager.getDownloadDir(RuntimeEnvironment.getApplication()), "501.epub");
        file.createNewFile();
        BookDbHelper.getInstance(RuntimeEnvironment.getApplication()).insert("501", "高等数学辅导讲义", "501.epub", "7", 40, 1, 1, "", 0, false, 0, "", "", 0, 0);
        // A saved reading position of 3 for book 501, which deleting should remove.
        PrefsUtil.prefs(RuntimeEnvironment.getApplication()).edit().putInt("readIndex_501", 3).apply();
        QTBookActivity a = open("504");
        // Row 2 offers no delete action at all.
        assertEquals(View.GONE, row(a, 2).findViewById(R.id.tv_child_delete).getVisibility());
        // The first delete is cancelled with the negative button, and the file must survive it.
        row(a, 0).findViewById(R.id.tv_child_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(file.exists());
        row(a, 0).findViewById(R.id.tv_child_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(a.deleteDialog.isShowing());
        assertFalse(file.exists());
        // A result of -1, the default passed here, shows that the readIndex key was removed and
        // not just changed.
        assertEquals(-1, PrefsUtil.prefs(a).getInt("readIndex_501", -1));
        try (android.database.Cursor c = BookDbHelper.getInstance(a).helper.getReadableDatabase()
                .rawQuery("select down_d, down_p, down_b from down where down_id='501'", null)) {
            assertTrue(c.moveToFirst());
            // Delete keeps the table row but sets down_d and down_p to 0 and down_b to 1.
            assertEquals("0 0 1", c.getInt(0) + " " + c.getInt(1) + " " + c.getInt(2));
        }
    }

    @Test
    public void theTabsShowTheBooksOrTheVideos() throws Exception {
        QTBookActivity a = open("504");
        // The books tab starts selected with the video panel hidden. Switching tabs swaps which of
        // the two panels is visible.
        assertTrue(a.findViewById(R.id.tv_qt_tab_books).isSelected());
        assertEquals(View.GONE, a.findViewById(R.id.ll_qt_videos).getVisibility());
        a.findViewById(R.id.tv_qt_tab_videos).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_qt_videos).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rv_qt_rows).getVisibility());
        assertFalse(a.findViewById(R.id.tv_qt_tab_books).isSelected());
    }

    /** A book table of an older app (at version 4, 6 or 8) keeps its rows through the upgrade and gains the newer columns. */
    @Test
    public void anOlderBookTableKeepsItsRowsOnUpgrade() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        for (int version : new int[]{4, 6, 8}) {
            // Each pass starts from a fresh database file built by hand with the old schema.
            app.deleteDatabase("shengcaibook.db");
            try (android.database.sqlite.SQLiteDatabase db = app.openOrCreateDatabase("shengcaibook.db", 0, null)) {
                // The version 4 table lacks is_package, and versions 6 and 8 add it. None of the
                // three has packCount or free_pages, which the query below needs after the
                // upgrade.
                db.execSQL("create table down (_id INTEGER PRIMARY KEY AUTOINCREMENT, down_id varchar not null, down_name varchar, down_file varchar, down_key varchar,"
                        + " down_p integer, down_r integer, down_b integer, down_d integer,down_pic varchar,version integer ,need_update integer" + (version > 4 ? ",is_package integer)" : ")"));
                // Only versions 6 and 8 already have the selected_class table.
                if (version > 4) db.execSQL("create table selected_class(id varchar,name varchar)");
                db.execSQL("insert into down (down_id, down_key, down_b) values ('501', '7', 1)");
                // Storing the old version number is what makes the helper run its upgrade path on
                // the next open.
                db.setVersion(version);
            }
            // Clearing the singleton forces a new helper, which reopens the rewritten file instead
            // of reusing a connection from the previous pass.
            BookDbHelper.instance = null;
            try (android.database.Cursor c = BookDbHelper.getInstance(app).helper.getReadableDatabase()
                    .rawQuery("select down_b, packCount, free_pages from down where down_id='501' and down_key='7'", null)) {
                assertTrue("version " + version, c.moveToFirst());
                // The query would throw if either new column were missing. down_b still reading 1
                // shows that the row written before the upgrade was kept.
                assertEquals("1  0", c.getInt(0) + " " + c.getString(1) + " " + c.getInt(2));
            }
            // Closing the helper lets the next pass delete the file and start over.
            BookDbHelper.getInstance(app).helper.close();
        }
    }
}
