/*
 * Exercises MainActivity under Robolectric against StandIn.server, whose course text each test
 * compares with what the screen shows and stores. Every test gets its activity from start(), which
 * waits for StandIn to go idle after setup so the course answer has already been handled when
 * assertions run. The tests cover four things: served courses fill courseAdapter and are saved
 * under ApiUrls.COURSES_KEY; the top-right button shows and hides the menu; a row click opens
 * DoTiKuActivity; and a failed or unusable answer falls back to the saved list.
 */
package com.example.stk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.shengcai.yjjzs.R;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.common.util.ApiUrls;
import app.common.util.PrefsUtil;
import app.listener.MainResponseListener;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() throws Exception {
        // Brings StandIn up before each test. The failure tests then call StandIn.down()
        // themselves before start(), so the activity's first request fails.
        StandIn.up();
    }

    /**
     * setup() drives create, start and resume, which is when the course request goes out.
     * waitIdle() then lets its answer arrive before the caller asserts. Without the wait, the
     * adapter could still be empty.
     */
    static MainActivity start() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.waitIdle();
        return a;
    }

    /**
     * Joins every row name with a trailing ';'. For example, one row named 旧课程 gives "旧课程;", and
     * an empty adapter gives "". Tests use it to compare the whole shown list before and after a
     * response.
     */
    static String names(MainActivity a) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < a.courseAdapter.getCount(); i++) s.append(a.courseAdapter.getItem(i).name).append(';');
        return s.toString();
    }

    @Test
    public void listsTheServersCoursesAndKeepsThem() throws Exception {
        MainActivity a = start();
        // The served text is parsed only to learn the expected row count and first name.
        JSONArray served = new JSONArray(StandIn.server.courses);
        assertEquals(served.length(), a.courseAdapter.getCount());
        assertEquals(served.getJSONObject(0).getString("name"), a.courseAdapter.getItem(0).name);
        assertFalse(a.progressDialog.isShowing());
        // The raw response text is stored unchanged, and that stored copy is what a later failed
        // load rebuilds the list from.
        assertEquals(StandIn.server.courses, PrefsUtil.getString(a, ApiUrls.COURSES_KEY));
    }

    @Test
    public void menuButtonTogglesTheMenu() throws Exception {
        MainActivity a = start();
        View button = a.findViewById(R.id.tv_top_right);
        View menu = a.findViewById(R.id.fl_menu);
        assertEquals(View.GONE, menu.getVisibility());
        // Each click flips the menu, so two clicks bring it back to GONE.
        button.performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        button.performClick();
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void courseOpensItsQuestionBank() throws Exception {
        MainActivity a = start();
        ListView list = a.findViewById(R.id.lv_courses);
        // Position 1 (the second row) is clicked, so the started intent must carry that row's name
        // and id as questionName and questionID in the "bundle" extra.
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("com.example.stk.DoTiKuActivity", next.getComponent().getClassName());
        assertEquals(a.courseAdapter.getItem(1).name, next.getBundleExtra("bundle").getString("questionName"));
        assertEquals(a.courseAdapter.getItem(1).id, next.getBundleExtra("bundle").getString("questionID"));
    }

    @Test
    public void serverDownShowsTheStoredListAndTheErrorToast() throws Exception {
        // The saved list is written before start(), so the failing request finds one course to
        // show instead.
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), ApiUrls.COURSES_KEY, "[{\"id\":\"9\",\"name\":\"旧课程\"}]");
        StandIn.down();
        MainActivity a = start();
        assertEquals("旧课程;", names(a));
        // With a saved list, the progress dialog is never created. In the test below, with nothing
        // saved, it exists but has been dismissed.
        assertNull(a.progressDialog);
        assertEquals("网络不给力哦，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverDownWithNothingStoredClosesTheLoadingDialog() throws Exception {
        StandIn.down();
        MainActivity a = start();
        assertEquals(0, a.courseAdapter.getCount());
        assertFalse(a.progressDialog.isShowing());
        assertEquals("网络不给力哦，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void answerWithoutCoursesKeepsTheStoredList() throws Exception {
        MainActivity a = start();
        String stored = PrefsUtil.getString(a, ApiUrls.COURSES_KEY);
        String shown = names(a);
        // The listener is fed an empty array and then a non-JSON body directly. Neither may
        // overwrite the saved text or change the rows already shown.
        new MainResponseListener(a).onResponse("[]");
        new MainResponseListener(a).onResponse("<html>error</html>");
        assertEquals(stored, PrefsUtil.getString(a, ApiUrls.COURSES_KEY));
        assertEquals(shown, names(a));
        assertTrue(a.courseAdapter.getCount() > 0);
    }
}
