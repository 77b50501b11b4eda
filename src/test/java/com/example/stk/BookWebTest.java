/*
 * Tests the web page screen, opened by open() with url and title extras while user "7" is stored
 * in preferences. The tests check the title and loaded URL, and a user agent ending in the user
 * id. They drive the progress bar through the WebChromeClient, check reloads on return and on the
 * top-right refresh button, and check that the share button starts BottomShareActivity unless
 * forbidShare is set.
 */
package com.example.stk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.shengcai.yjjzs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.common.util.ApiUrls;
import app.common.util.PrefsUtil;

@RunWith(RobolectricTestRunner.class)
public class BookWebTest {
    @Before
    public void setUp() throws Exception {
        StandIn.up();
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "userId", "7");
    }

    /** As the reading list opens a book's page. */
    static ActivityController<BookWebActivity> open(String url, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookWebActivity.class).putExtra("url", url).putExtra("title", title);
        return Robolectric.buildActivity(BookWebActivity.class, intent).setup();
    }

    @Test
    public void opensThePageUnderItsTitleWithTheUserInTheUserAgent() {
        BookWebActivity a = open(ApiUrls.bookBaseUrl + "/view/book/601.html", "线性代数导学").get();
        assertEquals("线性代数导学", ((TextView) a.findViewById(R.id.top_title)).getText().toString());
        assertEquals(ApiUrls.bookBaseUrl + "/view/book/601.html", shadowOf(a.webView).getLastLoadedUrl());
        // The suffix "_(userID:7;)" carries the id stored in preferences.
        assertTrue(a.webView.getSettings().getUserAgentString().endsWith("_(userID:7;)"));
    }

    @Test
    public void progressBarClimbsToTheProgressAndGoesAtTheEnd() {
        BookWebActivity a = open(ApiUrls.bookBaseUrl + "/view/book/601.html", "").get();
        WebView web = a.webView;
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        // Two seconds of looper time let the bar's posted updates finish before its progress is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(40, a.progressBar.getProgress());
        assertEquals(View.VISIBLE, a.progressBar.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // At progress 100 the bar is hidden.
        assertEquals(View.GONE, a.progressBar.getVisibility());
    }

    @Test
    public void comingBackPutsTheNewUserInTheUserAgentAndReloads() {
        // With an empty id the first user agent holds "(userID:;)".
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "userId", "");
        ActivityController<BookWebActivity> c = open(ApiUrls.pageBaseUrl + "/lightPages/copyrightDetail.html?ebookId=501", "");
        String before = c.get().webView.getSettings().getUserAgentString();
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "userId", "7");
        c.pause().stop().restart().start().resume();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Only the user part changes on return: the same agent with "(userID:;)" replaced by
        // "(userID:7;)", followed by exactly one reload.
        assertEquals(before.replace("(userID:;)", "(userID:7;)"), c.get().webView.getSettings().getUserAgentString());
        assertEquals(1, shadowOf(c.get().webView).getReloadInvocations());
    }

    @Test
    public void refreshReloadsThePage() {
        BookWebActivity a = open(ApiUrls.bookBaseUrl + "/view/book/601.html", "").get();
        a.findViewById(R.id.tv_top_right).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(a.webView).getReloadInvocations());
    }

    @Test
    public void aPageIsSharedThroughTheShareSheetUnlessSharingIsForbidden() {
        BookWebActivity a = open(ApiUrls.bookBaseUrl + "/view/book/601.html", "线性代数导学").get();
        a.findViewById(R.id.tv_web_share).performClick();
        Intent sheet = shadowOf(a).getNextStartedActivity();
        assertEquals(BottomShareActivity.class.getName(), sheet.getComponent().getClassName());
        // The share sheet receives the page's URL as its "content" extra.
        assertEquals(ApiUrls.bookBaseUrl + "/view/book/601.html", sheet.getStringExtra("content"));
        // forbidShare set to true hides the share button; the cancel-account URL is used as the
        // page.
        Intent forbidden = new Intent(RuntimeEnvironment.getApplication(), BookWebActivity.class).putExtra("url", ApiUrls.CANCEL_ACCOUNT_URL)
                .putExtra("forbidShare", true);
        assertEquals(View.GONE, Robolectric.buildActivity(BookWebActivity.class, forbidden).setup().get().findViewById(R.id.tv_web_share).getVisibility());
    }
}
