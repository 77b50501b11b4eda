/*
 * Tests the book detail activity against the server from StandIn.up(), with user "7" stored in
 * preferences before each test. open() starts the screen for a book id as a list row would and
 * waits for StandIn.waitIdle(); text() reads a TextView by id. Server sets such as boughtBooks and
 * collected hold "user|book" entries like "7|503". The tests cover the shown fields and counters,
 * the bought state, the retry dialog, and links handled through the WebView's client. They also
 * cover collecting, claiming a gift, the FAQ tab, the video preview of book "504", and refreshing
 * on return.
 */
package com.example.stk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.shengcai.yjjzs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.common.util.ApiUrls;
import app.common.util.PrefsUtil;

@RunWith(RobolectricTestRunner.class)
public class BookInfoTest {
    @Before
    public void setUp() throws Exception {
        StandIn.up();
        // The flag lives on the server object and one test sets it true, so it is reset here.
        StandIn.server.bookInfoBroken = false;
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "userId", "7");
    }

    /** Opened as a reading-list row opens a book (DisplayUtil.openDetail). */
    static BookInfoActivity open(String bookId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookInfoActivity.class).putExtra("bookId", bookId);
        BookInfoActivity a = Robolectric.buildActivity(BookInfoActivity.class, intent).setup().get();
        StandIn.waitIdle();
        return a;
    }

    static String text(BookInfoActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheBookItsPageCountersAndTwoComments() throws Exception {
        BookInfoActivity a = open("501");
        assertEquals("高等数学辅导讲义", text(a, R.id.tv_book_name));
        assertEquals("¥12.00", text(a, R.id.tv_book_price));
        assertEquals(ApiUrls.bookBaseUrl + "/view/book/501.html", shadowOf(a.webView).getLastLoadedUrl());
        // The counters appear later than the other fields, so the test waits until the text is
        // non-empty before comparing.
        StandIn.waitFor(() -> text(a, R.id.tv_book_counts).length() > 0);
        assertEquals("下载 35 · 阅读 120", text(a, R.id.tv_book_counts));
        assertEquals("评论(3)", text(a, R.id.tv_comment_count));
        // The count label shows 3 while the list's adapter holds 2 rows.
        assertEquals(2, a.commentList.getAdapter().getCount());
        assertEquals(View.GONE, a.emptyView.getVisibility());
    }

    @Test
    public void aBoughtBookShowsBoughtAndABookWithoutCommentsSaysSo() throws Exception {
        // The entry is added before opening so the first load already sees the book as bought.
        StandIn.server.boughtBooks.add("7|503");
        BookInfoActivity a = open("503");
        assertEquals("已购买", text(a, R.id.tv_book_price));
        assertEquals("评论(0)", text(a, R.id.tv_comment_count));
        assertEquals(View.VISIBLE, a.emptyView.getVisibility());
    }

    @Test
    public void aFailedLoadOffersARetryThatLoadsTheBook() throws Exception {
        StandIn.server.bookInfoBroken = true;
        BookInfoActivity a = open("501");
        // getLatestDialog returns the most recent dialog shown, here the one raised by the failed
        // load.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("图书信息加载失败，是否重试？", shadowOf(dialog).getMessage().toString());
        StandIn.server.bookInfoBroken = false;
        // The flag is cleared first so the load started by the positive button succeeds.
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        StandIn.waitIdle();
        assertTrue(!dialog.isShowing());
        assertEquals("高等数学辅导讲义", text(a, R.id.tv_book_name));
    }

    @Test
    public void theCopyrightRowAndThePagesLinksOpenTheWebScreen() throws Exception {
        BookInfoActivity a = open("501");
        a.findViewById(R.id.tv_copyright).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BookWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ApiUrls.pageBaseUrl + "/lightPages/copyrightDetail.html?ebookId=501", next.getStringExtra("url"));
        // Fetches the HTML of the page shown in the WebView and finds the href of the anchor whose
        // text starts with 查看目录. Passing the page as the assertion message prints it if no link is
        // found.
        String page = new String(new java.net.URL(shadowOf(a.webView).getLastLoadedUrl()).openStream().readAllBytes(), "UTF-8");
        java.util.regex.Matcher link = java.util.regex.Pattern.compile("href=\"([^\"]+)\">查看目录").matcher(page);
        assertTrue(page, link.find());
        // The href is relative, so it is prefixed with ApiUrls.SERVER before being passed to the
        // client.
        shadowOf(a.webView).getWebViewClient().shouldOverrideUrlLoading(a.webView, ApiUrls.SERVER + link.group(1)); // the link's tap
        assertEquals(ApiUrls.bookBaseUrl + "/catalog/501.html", shadowOf(a).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void theCatalogTabShowsTheCatalogAndFollowsNoLink() throws Exception {
        BookInfoActivity a = open("501");
        a.findViewById(R.id.tv_tab_catalog).performClick();
        assertEquals(ApiUrls.bookBaseUrl + "/catalog/501.html", shadowOf(a.webView).getLastLoadedUrl());
        android.webkit.WebViewClient client = shadowOf(a.webView).getWebViewClient();
        // onPageFinished is called by hand since no real page loads. The last loaded URL starting
        // with "javascript:" shows the screen ran script on the catalog page.
        client.onPageFinished(a.webView, ApiUrls.bookBaseUrl + "/catalog/501.html");
        assertEquals(View.VISIBLE, a.webView.getVisibility());
        assertTrue(shadowOf(a.webView).getLastLoadedUrl().startsWith("javascript:"));
        // A true return means the client consumed the URL, and the next assertion shows it started
        // no activity for it.
        assertTrue(client.shouldOverrideUrlLoading(a.webView, ApiUrls.bookBaseUrl + "/view/book/502.html"));
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void collectingTheBookMarksItCollected() throws Exception {
        BookInfoActivity a = open("501");
        a.findViewById(R.id.ll_collect).performClick();
        StandIn.waitIdle();
        assertEquals("已收藏", text(a, R.id.tv_collect));
        assertTrue(a.findViewById(R.id.iv_collect).isSelected());
        assertTrue(StandIn.server.collected.contains("7|501"));
    }

    @Test
    public void aGuestsCollectFailsWithTheNetworkToast() throws Exception {
        // An empty userId makes the user a guest, so collecting fails and the label keeps its
        // unselected text.
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "userId", "");
        BookInfoActivity a = open("501");
        a.findViewById(R.id.ll_collect).performClick();
        StandIn.waitIdle();
        assertEquals("收藏", text(a, R.id.tv_collect));
        assertEquals("网络不给力哦，请稍后重试", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBoughtBooksGiftIsClaimedAndTheDownloadsOpen() throws Exception {
        StandIn.server.boughtBooks.add("7|501");
        BookInfoActivity a = open("501");
        a.findViewById(R.id.tv_gift).performClick();
        StandIn.waitIdle();
        // The entry is taken out again once the claim has run; the assertions below only look at
        // the toast and the started intent.
        StandIn.server.boughtBooks.remove("7|501");
        assertEquals("领取成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Intent next = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(DownloadActivity_V2.class.getName(), next.getComponent().getClassName());
        // The extra is read under the name "reflesh" as spelled.
        assertTrue(next.getBooleanExtra("reflesh", false));
    }

    @Test
    public void theFaqTabShowsItsTextInThePrintTemplateAndItsPicture() throws Exception {
        BookInfoActivity a = open("501");
        a.findViewById(R.id.tv_tab_faq).performClick();
        StandIn.waitIdle();
        assertEquals("高等数学辅导讲义：购买后可下载离线阅读。", text(a, R.id.tv_faq_content).trim());
        assertEquals("下载前请先登录。", text(a, R.id.tv_faq_remark));
        // getLastLoadData returns what was passed to loadData, showing the FAQ text was wrapped in
        // the FAndQ template.
        assertTrue(shadowOf(a.webView).getLastLoadData().data.contains("<div class=\"FAndQ\"><p>高等数学辅导讲义："));
        assertEquals(1, ((android.widget.ListView) a.findViewById(R.id.lv_faq_images)).getAdapter().getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_faq).getVisibility());
    }

    @Test
    public void aPackagesVideoPreviewPlaysAndShowsItsProgressOncePrepared() throws Exception {
        // The controller is kept so the activity can be destroyed through it at the end.
        org.robolectric.android.controller.ActivityController<BookInfoActivity> c = Robolectric.buildActivity(BookInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BookInfoActivity.class).putExtra("bookId", "504")).setup();
        StandIn.waitIdle();
        BookInfoActivity a = c.get();
        a.findViewById(R.id.tv_preview).performClick();
        org.robolectric.shadows.ShadowVideoView video = shadowOf(a.videoView);
        assertTrue(video.getVideoURIString().endsWith("/books/video/v1.mp4"));
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, video.getCurrentVideoState());
        // onPrepared is called directly with a null MediaPlayer to act as the player becoming
        // ready.
        video.getOnPreparedListener().onPrepared(null);
        StandIn.waitIdle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.pb_video).getVisibility());
        c.destroy();
    }

    @Test
    public void comingBackShowsTheBookBoughtMeanwhile() throws Exception {
        org.robolectric.android.controller.ActivityController<BookInfoActivity> c = Robolectric.buildActivity(BookInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BookInfoActivity.class).putExtra("bookId", "503")).setup();
        StandIn.waitIdle();
        StandIn.server.boughtBooks.add("7|503");
        // Drives the activity from resumed through stop and back to resumed, with the purchase
        // made in between. The price should come from a fresh load done on return.
        c.pause().stop().restart().start().resume();
        // Idling the main looper runs the work posted by the lifecycle calls before waiting for
        // the requests it starts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        StandIn.waitIdle();
        assertEquals("已购买", text(c.get(), R.id.tv_book_price));
    }
}
