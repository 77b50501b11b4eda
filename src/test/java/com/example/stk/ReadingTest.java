/*
 * Robolectric tests of ReadingActivity, the reading history list reached from the user centre.
 * open builds the activity and waits for its first page, and row scrolls the RecyclerView to a
 * position so that a view holder exists there. The tests check that the history loads in pages and
 * that the browsing tab has its own list. They also check where each row's title and action button
 * lead, and that a server that is down leaves an empty list and a toast.
 */
package com.example.stk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.shengcai.yjjzs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.common.util.ApiUrls;
import app.common.util.PrefsUtil;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {
    @Before
    public void setUp() throws Exception {
        StandIn.up();
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "userId", "7");
    }

    /** Opened with the intent that the user centre's reading row sends. */
    static ReadingActivity open() throws Exception {
        ReadingActivity a = Robolectric.buildActivity(ReadingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReadingActivity.class)).setup().get();
        StandIn.waitIdle();
        return a;
    }

    /** The row at a position, scrolled into view. */
    static View row(ReadingActivity a, int position) throws Exception {
        // Off-screen positions have no view holder until the list scrolls and lays out, hence the
        // wait before the lookup.
        a.recyclerView.scrollToPosition(position);
        StandIn.waitIdle();
        return a.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    static String title(View row) {
        return ((TextView) row.findViewById(R.id.tv_track_title)).getText().toString();
    }

    @Test
    public void theUserCentreReadingRowOpensTheHistory() throws Exception {
        // UserCenterTest opens the main screen's menu for user 7. The reading row there must start
        // ReadingActivity.
        MainActivity main = UserCenterTest.openMenu("7");
        main.findViewById(R.id.rl_tab_reading).performClick();
        assertEquals(ReadingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHistoryComesAPageAtATimeAndTheBrowsingTabHasItsOwn() throws Exception {
        ReadingActivity a = open();
        // The first load brings 10 rows. Scrolling far past the end loads the rest, giving 10 + 3
        // = 13.
        assertEquals(10, a.adapter.getItemCount());
        assertEquals("高等数学辅导讲义", title(row(a, 0)));
        a.recyclerView.scrollBy(0, 100000);
        StandIn.waitIdle();
        assertEquals(13, a.adapter.getItemCount());
        assertEquals("数学分析导学", title(row(a, 11)));
        a.findViewById(R.id.tv_tab_browse).performClick();
        StandIn.waitIdle();
        // Switching to the browsing tab replaces the list with that tab's single row.
        assertEquals(1, a.adapter.getItemCount());
        assertEquals("大学英语四级词汇", title(row(a, 0)));
    }

    @Test
    public void aRowOpensWhatItTracks() throws Exception {
        ReadingActivity a = open();
        // Rows lead to different targets. Row 0, a book, opens BookInfoActivity with its id, row 3
        // opens a view page URL with its title, and row 4 opens a SKU detail URL, both built on
        // ApiUrls.bookBaseUrl.
        row(a, 0).findViewById(R.id.tv_track_title).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("501", next.getStringExtra("bookId"));
        row(a, 3).findViewById(R.id.tv_track_title).performClick();
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(ApiUrls.bookBaseUrl + "/view/book/601.html", next.getStringExtra("url"));
        assertEquals("线性代数导学", next.getStringExtra("title"));
        row(a, 4).findViewById(R.id.tv_track_title).performClick();
        assertEquals(ApiUrls.bookBaseUrl + "/book/detail/SkuDetail.aspx?id=602", shadowOf(a).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void aQuestionBankRowsActionOpensTheQuestionBankOnceItsInfoHasCome() throws Exception {
        ReadingActivity a = open();
        TextView action = row(a, 1).findViewById(R.id.tv_track_action);
        // A question bank row labels its action "做题" and passes questionID and questionName inside
        // a "bundle" extra, the same form QuestionBankTest uses to open DoTiKuActivity.
        assertEquals("做题", action.getText().toString());
        action.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DoTiKuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getBundleExtra("bundle").getString("questionID"));
        assertEquals("高等数学", next.getBundleExtra("bundle").getString("questionName"));
    }

    @Test
    public void aBookRowsActionOpensTheBook() throws Exception {
        ReadingActivity a = open();
        TextView action = row(a, 0).findViewById(R.id.tv_track_action);
        assertEquals("阅读", action.getText().toString());
        action.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(QTBookActivity.class.getName(), next.getComponent().getClassName());
        // A book row's action opens QTBookActivity with a serialized BookBean carrying the book
        // id.
        assertEquals("501", ((com.tools.bean.BookBean) next.getSerializableExtra("bean")).getId());
    }

    @Test
    public void aServerThatIsDownLeavesTheListEmptyWithARetryToast() throws Exception {
        StandIn.down();
        // Built without an explicit intent, unlike open. With the server down, nothing fills the
        // list.
        ReadingActivity a = Robolectric.buildActivity(ReadingActivity.class).setup().get();
        StandIn.waitIdle();
        assertEquals(0, a.adapter.getItemCount());
        assertEquals("网络不给力哦，请稍后重试", ShadowToast.getTextOfLatestToast());
    }
}
