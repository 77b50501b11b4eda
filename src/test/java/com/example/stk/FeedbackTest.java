/*
 * Robolectric tests of three screens: the problem feedback list opened from the user centre, the
 * user feedback form reached from settings through the help page, and the help page itself. A test
 * types text or adds pictures by handing a file Uri back as the camera sheet's result. It then
 * sends, and checks what StandIn's server stored in its feedback and images maps. setUp starts
 * StandIn and empties the feedback map, so a test sees only what it sends or puts there. Native
 * graphics mode lets bitmaps be compressed to PNG and views laid out with real sizes.
 */
package com.example.stk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.shengcai.yjjzs.R;
import com.tools.bean.ProblemFeedBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.common.util.PrefsUtil;
import app.listener.ProblemRefreshListener;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackTest {
    @Before
    public void setUp() throws Exception {
        StandIn.up();
        StandIn.server.feedback.clear();
    }

    /** The feedback screen as the user centre's 客服 icon opens it. */
    static ProblemFeedBackActivity open() throws Exception {
        // The user centre is opened for user 7, and its service icon starts the feedback screen.
        MainActivity main = UserCenterTest.openMenu("7");
        main.findViewById(R.id.iv_top_service).performClick();
        ProblemFeedBackActivity a = Robolectric.buildActivity(ProblemFeedBackActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // waitIdle lets the feedback list request finish before the screen is returned.
        StandIn.waitIdle();
        return a;
    }

    /** A picture file as the album or the camera gives it. */
    static Uri picture(String name) throws Exception {
        // A 40 by 30 PNG is written to the cache dir, and its file Uri is the intent data the
        // screens read.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    static TextView row(ProblemFeedBackActivity a, int position, int id) {
        ListView list = a.findViewById(R.id.lv_feedback);
        // A new row is built from the adapter instead of reading laid-out children, so this works
        // before the list is drawn.
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }

    @Test
    public void sentFeedbackIsListed() throws Exception {
        ProblemFeedBackActivity a = open();
        ((EditText) a.findViewById(R.id.et_feedback)).setText("下载的题库打不开");
        a.findViewById(R.id.tv_feedback_send).performClick();
        StandIn.waitIdle();
        assertEquals("提交成功，我们会尽快回复您", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((ListView) a.findViewById(R.id.lv_feedback)).getAdapter().getCount());
        assertEquals("下载的题库打不开", row(a, 0, R.id.tv_problem).getText().toString());
        // A new item has no reply yet, so its state reads 待回复.
        assertEquals("待回复", row(a, 0, R.id.tv_reply_state).getText().toString());
    }

    @Test
    public void feedbackWithNoTextIsNotSent() throws Exception {
        ProblemFeedBackActivity a = open();
        a.findViewById(R.id.tv_feedback_send).performClick();
        StandIn.waitIdle();
        assertEquals("请输入您要反馈的问题", ShadowToast.getTextOfLatestToast());
        // With an empty text box only the prompt toast shows, and nothing reaches the server.
        assertTrue(StandIn.server.feedback.isEmpty());
    }

    @Test
    public void aReplyShowsOnRefreshAndOpensInDetail() throws Exception {
        // One item is seeded with an empty feedContent, so it starts unreplied.
        StandIn.server.feedback.put("7", new JSONArray().put(new JSONObject().put("id", "1").put("problem", "答案有误").put("feedContent", "").put("time", "2026-12-01 10:00")));
        ProblemFeedBackActivity a = open();
        // reply puts an answer on the server, and onRefresh reloads the list as a pull to refresh
        // would.
        StandIn.server.reply("7", "1", "已修正，谢谢");
        new ProblemRefreshListener(a).onRefresh();
        StandIn.waitIdle();
        assertEquals("已回复", row(a, 0, R.id.tv_reply_state).getText().toString());
        ListView list = a.findViewById(R.id.lv_feedback);
        // Clicking row 0 opens the detail screen, which shows the reply text.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        ProblemFeedBackDetail detail = Robolectric.buildActivity(ProblemFeedBackDetail.class, next).setup().get();
        assertEquals("已修正，谢谢", ((TextView) detail.findViewById(R.id.tv_problem_feedback)).getText().toString());
        detail.findViewById(R.id.iv_top_left).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void fullTextOpensInAllText() throws Exception {
        StandIn.server.feedback.put("7", new JSONArray().put(new JSONObject().put("id", "1").put("problem", "很长的问题").put("feedContent", "")));
        ProblemFeedBackActivity a = open();
        // Each row's all-text link opens AllTextActivity with the row's full problem text.
        row(a, 0, R.id.tv_all_text).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AllTextActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("很长的问题", next.getStringExtra("content"));
    }

    @Test
    public void aPictureIsUploadedSentAndCanBeRemoved() throws Exception {
        ProblemFeedBackActivity a = open();
        // The count of images already on the server is taken first, so the new upload is number
        // before + 1.
        int before = StandIn.server.images.size();
        a.findViewById(R.id.iv_feedback_more).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_feedback).getVisibility());
        GridView grid = a.findViewById(R.id.gv_images);
        // With no picture chosen, position 0 is the add tile, and its click starts the camera
        // sheet.
        grid.getAdapter().getView(0, null, grid).performClick();
        Intent sheet = shadowOf(a).getNextStartedActivity();
        assertEquals(BottomCameraActivity.class.getName(), sheet.getComponent().getClassName());
        // Each returned picture is uploaded. The test waits until the adapter holds it and the
        // loading dialog has closed.
        shadowOf(a).receiveResult(sheet, Activity.RESULT_OK, new Intent().setData(picture("p1.png")));
        StandIn.waitFor(() -> ProblemFeedBackActivity.ImageAdapter.getImages(a.gridAdapter).size() == 1 && !a.loadingDialog.isShowing());
        assertEquals(before + 1, StandIn.server.images.size());
        // One picture plus the add tile makes 2 items.
        assertEquals(2, grid.getAdapter().getCount());
        shadowOf(a).receiveResult(sheet, Activity.RESULT_OK, new Intent().setData(picture("p2.png")));
        StandIn.waitFor(() -> ProblemFeedBackActivity.ImageAdapter.getImages(a.gridAdapter).size() == 2 && !a.loadingDialog.isShowing());
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_delete).performClick();
        // Deleting one of two pictures leaves one plus the add tile, still 2.
        assertEquals(2, grid.getAdapter().getCount());
        ((EditText) a.findViewById(R.id.et_feedback)).setText("截图如下");
        a.findViewById(R.id.tv_feedback_send).performClick();
        StandIn.waitIdle();
        // The images list of the sent feedback starts with the URL the server gave image number
        // before + 1.
        assertEquals(StandIn.server.url() + "/tk/images/" + (before + 1), StandIn.server.feedback.get("7").getJSONObject(0).getJSONArray("images").getString(0));
    }

    @Test
    public void scrollingHidesTheBottomBar() throws Exception {
        ProblemFeedBackActivity a = open();
        ListView list = a.findViewById(R.id.lv_feedback);
        // The list's scroll listener is called directly. A touch scroll hides the bottom bar,
        // going idle does not bring it back, and the write button does.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        assertEquals(View.GONE, a.findViewById(R.id.ll_bottom_bar).getVisibility());
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        a.findViewById(R.id.tv_feedback_write).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_bottom_bar).getVisibility());
    }

    @Test
    public void withoutTheServerTheListTellsSo() throws Exception {
        StandIn.down();
        // setUp doesn't set the user, so it is set here before the screen is built straight away.
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "userId", "7");
        ProblemFeedBackActivity a = Robolectric.buildActivity(ProblemFeedBackActivity.class).setup().get();
        StandIn.waitIdle();
        assertEquals("网络不给力哦，请稍后重试", ShadowToast.getTextOfLatestToast());
        // The server is started again at the end of the test.
        StandIn.up();
    }

    /** As the settings' 帮助与反馈 row opens it. */
    static Speek_HelpActivity openHelp() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_help).performClick();
        Speek_HelpActivity a = Robolectric.buildActivity(Speek_HelpActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        StandIn.waitIdle();
        // idleFor runs main-looper tasks posted with delays of up to 300 ms before the screen is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        return a;
    }

    static UserFeedbackActivity openUserFeedback() throws Exception {
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "userId", "7");
        Speek_HelpActivity help = openHelp();
        help.findViewById(R.id.tv_help_feedback).performClick();
        // The screen is reached through settings, then help, then the help page's feedback link.
        return Robolectric.buildActivity(UserFeedbackActivity.class, shadowOf(help).getNextStartedActivity()).setup().get();
    }

    static void addPicture(UserFeedbackActivity a, String name) throws Exception {
        a.findViewById(R.id.iv_add_pic).performClick();
        Intent sheet = shadowOf(a).getNextStartedActivity();
        assertEquals(BottomCameraActivity.class.getName(), sheet.getComponent().getClassName());
        // Hands the picture back as the camera sheet's OK result, as an album or camera pick
        // would.
        shadowOf(a).receiveResult(sheet, Activity.RESULT_OK, new Intent().setData(picture(name)));
    }

    @Test
    public void userFeedbackSendsTextAndPicture() throws Exception {
        UserFeedbackActivity a = openUserFeedback();
        View tile = a.findViewById(R.id.iv_add_pic);
        // The add tile's right edge fits inside its parent, so the tile is not cut off.
        assertTrue(tile.getRight() <= ((View) tile.getParent()).getWidth());
        addPicture(a, "u1.png");
        ((EditText) a.findViewById(R.id.et_content)).setText("希望增加夜间模式");
        a.findViewById(R.id.tv_submit).performClick();
        // loading clears when the submit request finishes, so waiting on it keeps the toast check
        // from running too soon.
        StandIn.waitFor(() -> !a.loading);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        JSONObject sent = StandIn.server.feedback.get("7").getJSONObject(0);
        assertEquals("希望增加夜间模式", sent.getString("problem"));
        assertEquals(1, sent.getJSONArray("images").length());
    }

    @Test
    public void userFeedbackRemovesAPicture() throws Exception {
        UserFeedbackActivity a = openUserFeedback();
        addPicture(a, "u1.png");
        addPicture(a, "u2.png");
        GridView grid = a.findViewById(R.id.gv_pics);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_delete).performClick();
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(1, UserFeedbackActivity.getSelectedPaths(a).size());
        // Removing the first picture leaves u2 as the only selected path.
        assertTrue(UserFeedbackActivity.getSelectedPaths(a).get(0).endsWith("u2.png"));
    }

    @Test
    public void threePicturesLieApartAndEachMarkRemovesItsOwn() throws Exception {
        UserFeedbackActivity a = openUserFeedback();
        for (String name : new String[]{"u1.png", "u2.png", "u3.png"}) addPicture(a, name);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        GridView grid = a.findViewById(R.id.gv_pics);
        assertEquals(3, grid.getChildCount());
        // Three pictures give three laid-out children, each ending at or before the next one's
        // left edge, so none overlap.
        for (int i = 0; i < 2; i++) assertTrue(grid.getChildAt(i).getRight() <= grid.getChildAt(i + 1).getLeft());
        View mark = grid.getChildAt(0).findViewById(R.id.iv_delete);
        // x and y are the centre of the first tile's delete mark in grid coordinates: the tile's
        // offset, plus the mark's offset inside it, plus half its size.
        float x = grid.getChildAt(0).getLeft() + mark.getLeft() + mark.getWidth() / 2f, y = grid.getChildAt(0).getTop() + mark.getTop() + mark.getHeight() / 2f;
        // A down and an up at the same point, 10 ms apart, make a tap that goes through the grid's
        // own touch handling.
        grid.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The tap lands on the mark rather than the tile, so no preview starts and u1 is removed.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        assertEquals(2, UserFeedbackActivity.getSelectedPaths(a).size());
        assertTrue(UserFeedbackActivity.getSelectedPaths(a).get(0).endsWith("u2.png"));
    }

    @Test
    public void userFeedbacksPictureOpensInThePreview() throws Exception {
        UserFeedbackActivity a = openUserFeedback();
        addPicture(a, "u1.png");
        GridView grid = a.findViewById(R.id.gv_pics);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_image).performClick();
        MediaPreviewActivity preview = Robolectric.buildActivity(MediaPreviewActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // The image click opens the preview, and the preview shows a drawable for the picture.
        assertTrue(((android.widget.ImageView) preview.findViewById(R.id.iv_media)).getDrawable() != null);
    }

    @Test
    public void userFeedbackWithNoTextIsNotSentAndBackCloses() throws Exception {
        UserFeedbackActivity a = openUserFeedback();
        a.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertTrue(StandIn.server.feedback.isEmpty());
        a.findViewById(R.id.iv_top_left).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void helpPageShowsItsEntriesAndPictures() throws Exception {
        Speek_HelpActivity a = openHelp();
        assertTrue(!a.loadingDialog.isShowing());
        android.widget.LinearLayout list = a.findViewById(R.id.ll_help_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The help list shows three entries, the first being the download question.
        assertEquals(3, list.getChildCount());
        assertEquals("如何下载题库？", ((TextView) list.getChildAt(0).findViewById(R.id.tv_help_question)).getText().toString());
        GridView grid = a.findViewById(R.id.gv_help_images);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_delete).performClick();
        // Deleting one of the three help pictures leaves 2.
        assertEquals(2, grid.getAdapter().getCount());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After layout the grid container is two 88 dp tiles wide, one for each remaining picture.
        assertEquals(app.common.helper.DisplayUtil.dp2px(a, 88.0f) * 2, a.findViewById(R.id.ll_help_grid).getWidth());
    }

    @Test
    public void helpBarHidesScrollingDownAndShowsScrollingUp() throws Exception {
        Speek_HelpActivity a = openHelp();
        // The first call moves the vertical position from 100 down to 300 and hides the bar; the
        // second reverses it and shows the bar.
        a.scrollView.scrollChangeListener.onScrollChanged(0, 300, 0, 100);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, a.findViewById(R.id.ll_help_bar).getVisibility());
        a.scrollView.scrollChangeListener.onScrollChanged(0, 100, 0, 300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_help_bar).getVisibility());
    }

    @Test
    public void withoutTheServerTheHelpPageStopsLoading() throws Exception {
        StandIn.down();
        Speek_HelpActivity a = openHelp();
        // Without the server the loading dialog still closes, and the help list stays hidden.
        assertTrue(!a.loadingDialog.isShowing());
        assertEquals(View.GONE, a.findViewById(R.id.ll_help_list).getVisibility());
        StandIn.up();
    }
}
