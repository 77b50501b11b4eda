package com.example.stk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.shengcai.yjjzs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.common.manager.VideoDownloadManager;
import app.common.util.PrefsUtil;

@RunWith(RobolectricTestRunner.class)
public class VideoDownloadTest {
    @Before
    public void setUp() throws Exception {
        StandIn.up();
        StandIn.server.bookInfoBroken = false;
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "userId", "7");
    }

    static void network(Integer type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** A video row, under the 视频 tab as a user finds it. */
    static View video(QTBookActivity a, int position) {
        a.findViewById(R.id.tv_qt_tab_videos).performClick();
        a.findViewById(R.id.rv_qt_videos).measure(0, 0);
        a.findViewById(R.id.rv_qt_videos).layout(0, 0, 1000, 1000);
        return ((RecyclerView) a.findViewById(R.id.rv_qt_videos)).findViewHolderForAdapterPosition(position).itemView;
    }

    static File file(QTBookActivity a, String id) {
        return new File(a.getFilesDir(), "video/504/" + id + ".mp4");
    }

    @Test
    public void onWifiAVideoDownloadsAtOnceWithItsProgressRing() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        QTBookActivity a = QTBookTest.open("504");
        View row = video(a, 0);
        row.findViewById(R.id.tv_video_download).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.fl_video_progress).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_video_download).getVisibility());
        // the row changes on the main looper, just after the download thread has put its 100
        StandIn.waitFor(() -> VideoDownloadManager.getInstance().getProgress(a, a.videoHolder.items.get(0)) == 100
                && video(a, 0).findViewById(R.id.tv_video_play).getVisibility() == View.VISIBLE);
        assertEquals(20480, file(a, "v1").length());
        View whole = video(a, 0).findViewById(R.id.tv_video_play);
        assertEquals(View.VISIBLE, whole.getVisibility());
        assertEquals(View.INVISIBLE, video(a, 0).findViewById(R.id.fl_video_progress).getVisibility());
        whole.performClick();
        android.widget.VideoView player = (android.widget.VideoView) ((android.view.ViewGroup) org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(file(a, "v1").getPath(), shadowOf(player).getVideoPath());
    }

    @Test
    public void onMobileDataTheDownloadWaitsForTheUsersYes() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        QTBookActivity a = QTBookTest.open("504");
        video(a, 1).findViewById(R.id.tv_video_download).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("您正在使用移动网络，下载将消耗30.00KB流量，是否继续下载？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(file(a, "v2").exists());
        video(a, 1).findViewById(R.id.tv_video_download).performClick();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        StandIn.waitFor(() -> VideoDownloadManager.getInstance().getProgress(a, a.videoHolder.items.get(1)) == 100);
        assertEquals(30720, file(a, "v2").length());
    }

    @Test
    public void withoutANetworkItSaysSo() throws Exception {
        QTBookActivity a = QTBookTest.open("504");
        network(null);
        video(a, 0).findViewById(R.id.tv_video_download).performClick();
        assertEquals(a.getString(R.string.net_enable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cachingAllVideosDownloadsEachAfterTheUsersYes() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        QTBookActivity a = QTBookTest.open("504");
        a.findViewById(R.id.tv_cache_all).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(file(a, "v1").exists());
        a.findViewById(R.id.tv_cache_all).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertEquals("所有视频已加入缓存列表", ShadowToast.getTextOfLatestToast());
        StandIn.waitFor(() -> file(a, "v1").length() == 20480 && file(a, "v2").length() == 30720);
    }

    @Test
    public void clearingTheCacheDeletesTheVideosAfterTheUsersYes() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        QTBookActivity a = QTBookTest.open("504");
        video(a, 0).findViewById(R.id.tv_video_download).performClick();
        StandIn.waitFor(() -> VideoDownloadManager.getInstance().getProgress(a, a.videoHolder.items.get(0)) == 100);
        a.findViewById(R.id.tv_clear_cache).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        assertEquals(20480, file(a, "v1").length());
        a.findViewById(R.id.tv_clear_cache).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertEquals("所有视频缓存已清除", ShadowToast.getTextOfLatestToast());
        assertFalse(file(a, "v1").exists());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, video(a, 0).findViewById(R.id.tv_video_download).getVisibility());
    }
}
