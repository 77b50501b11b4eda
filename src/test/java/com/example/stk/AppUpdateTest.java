/*
 * Tests the app update screen against the server returned by StandIn.up(), set before each test to
 * offer version "2.4.0" with its APK request counter at zero. setUp clears shared singletons and
 * FileProvider's cache, stores the APK URL in preferences, and fixes lfina.apk in the download
 * directory as the file to check. Each test prepares one state: nothing on disk, a partial file
 * with its record, a finished file, or a broken APK download. It then opens the screen through
 * open() and ends in assertInstalled, which waits for the ACTION_VIEW intent and checks its type
 * and content URI, the file's bytes, update state "2" and the install button.
 */
package com.example.stk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import com.shengcai.yjjzs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.time.Duration;

import app.common.helper.DisplayUtil;
import app.common.util.PrefsUtil;
import app.download.DownloadCache;
import app.download.DownloadManager;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    StandInServer server;
    String url;
    File apk;

    @Before
    public void setUp() throws Exception {
        server = StandIn.up();
        server.appVersion = "2.4.0";
        server.apkRequests = 0;
        url = server.url() + "/app/stk_yjjzs_v240.apk";
        // Clearing both static instances makes the code under test build fresh ones instead of
        // reusing objects from the previous test.
        DownloadManager.instance = null;
        DisplayUtil.instance = null;
        // FileProvider keeps the first test's files folder; each test has its own.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        PrefsUtil.setApkUrl(RuntimeEnvironment.getApplication(), url);
        // The file name is appended straight to the string getDownloadDir returns; no separator is
        // added here.
        apk = new File(DownloadManager.getDownloadDir(RuntimeEnvironment.getApplication()) + "lfina.apk");
        // Install permission is granted by default; only the finished-download test revokes it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
    }

    /** The update screen as the settings' "立即更新" opens it. */
    static AppUpdateActivity open() {
        return Robolectric.buildActivity(AppUpdateActivity.class,
                new Intent().putExtra("canGoBack", true).putExtra("isForce", false)).setup().get();
    }

    /** Runs the screen's delayed steps until it hands an intent of the action on. */
    static Intent waitForIntent(AppUpdateActivity a, String action) throws Exception {
        // A one-element array lets the lambda store the intent it finds, since captured locals
        // must be effectively final.
        Intent[] found = new Intent[1];
        StandIn.waitFor(() -> {
            // Each poll advances the main looper 400 ms so delayed steps run. Intents with another
            // action are taken off the queue and dropped.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null && action.equals(next.getAction())) found[0] = next;
            return found[0] != null;
        });
        return found[0];
    }

    void assertInstalled(AppUpdateActivity a) throws Exception {
        Intent install = waitForIntent(a, Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        // Byte-for-byte equality with the served APK shows every range landed at the right offset.
        assertArrayEquals(server.apk(), Files.readAllBytes(apk.toPath()));
        assertEquals("2", PrefsUtil.getUpdateState(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.install_button).getVisibility());
    }

    @Test
    public void downloadsWithProgressAndHandsTheApkToTheInstaller() throws Exception {
        AppUpdateActivity a = open();
        assertInstalled(a);
        assertEquals(100, AppUpdateActivity.getProgressBar(a).getProgress());
        // "bytes=0-" shows a fresh download requested from the first byte.
        assertEquals("bytes=0-", server.lastRange);
    }

    @Test
    public void aPartialDownloadResumesFromItsLastByte() throws Exception {
        byte[] whole = server.apk();
        // The file is sized to the whole APK, but only its first 10000 bytes are written, and the
        // record says 10000 of whole.length are done. A resume should therefore ask for
        // "bytes=10000-" in a single request.
        try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
            file.setLength(whole.length);
            file.write(whole, 0, 10000);
        }
        new DownloadCache(RuntimeEnvironment.getApplication()).saveRecord(url, whole.length, 10000);
        PrefsUtil.setUpdateState(RuntimeEnvironment.getApplication(), "1");
        assertInstalled(open());
        assertEquals("bytes=10000-", server.lastRange);
        assertEquals(1, server.apkRequests);
    }

    @Test
    public void aFinishedDownloadIsReusedAndInstallWaitsForThePermission() throws Exception {
        Files.write(apk.toPath(), server.apk());
        new DownloadCache(RuntimeEnvironment.getApplication()).saveRecord(url, server.apk().length, server.apk().length);
        PrefsUtil.setUpdateState(RuntimeEnvironment.getApplication(), "2");
        // With the permission revoked, the screen must send the user to
        // ACTION_MANAGE_UNKNOWN_APP_SOURCES before it can install.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(false);
        AppUpdateActivity a = open();
        Intent ask = waitForIntent(a, Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        // Zero APK requests shows the finished file was reused without downloading.
        assertEquals(0, server.apkRequests);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        // After the grant above, this hands the screen the result for request code 52, as if the
        // user had come back from the settings page.
        a.onActivityResult(52, 0, null);
        assertInstalled(a);
    }

    @Test
    public void aFailedDownloadOffersAReloadThatFinishesIt() throws Exception {
        // With the flag set, the download fails, and the screen should show the reload button and
        // reset the update state to "0".
        server.apkBroken = true;
        AppUpdateActivity a = open();
        Button reload = a.findViewById(R.id.reload_button);
        StandIn.waitFor(() -> reload.getVisibility() == View.VISIBLE);
        assertEquals("重新下载", reload.getText().toString());
        assertEquals("0", PrefsUtil.getUpdateState(a));
        // The flag is cleared before the click so the retried download succeeds.
        server.apkBroken = false;
        reload.performClick();
        assertInstalled(a);
    }
}
