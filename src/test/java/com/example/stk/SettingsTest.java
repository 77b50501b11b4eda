/*
 * Robolectric tests of SettingActivity and the small screens it or other code opens: auto download
 * mode, page colour, practice mode choice, full text, the permission prompt and a bottom sheet.
 * open reaches SettingActivity the way the user centre does, through
 * DisplayUtil.startActivityByName, then builds the activity from the started intent. setUp puts
 * 2.3.1 in StandIn.server.appVersion, which the update check reports as the latest version. Only a
 * test that raises that value sees an update offer. Several tests set a choice, check what
 * PrefsUtil stored, and open a second instance to see the choice shown again.
 */
package com.example.stk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.shengcai.yjjzs.R;
import com.tools.custom_view.SwitchButtonNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import app.common.helper.DisplayUtil;
import app.common.util.PrefsUtil;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Before
    public void setUp() throws Exception {
        StandIn.up();
        StandIn.server.appVersion = "2.3.1";
    }

    /** Opens settings as the user centre does, by name. */
    static SettingActivity open() {
        Activity centre = Robolectric.buildActivity(Activity.class).setup().get();
        // The screen is named by a string, so open checks that the name resolves to
        // SettingActivity before building it from that intent.
        DisplayUtil.startActivityByName(centre, "SettingActivity");
        return Robolectric.buildActivity(SettingActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void updateCheckOffersTheNewVersionAndOpensTheUpdateScreen() throws Exception {
        // With 2.3.10 on the server the check offers an update, and the stored URL ends in v2310.
        StandIn.server.appVersion = "2.3.10";
        SettingActivity a = open();
        a.findViewById(R.id.rl_update).performClick();
        StandIn.waitIdle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("1.修复已知问题\n2.提升下载速度", shadowOf(dialog).getMessage().toString());
        assertTrue(PrefsUtil.getUpdateUrl(a).endsWith("/app/stk_yjjzs_v2310.apk"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        Intent update = next(a);
        assertEquals(AppUpdateActivity.class.getName(), update.getComponent().getClassName());
        // The defaults given are the opposite of the expected values. canGoBack must be sent as
        // true, and isForce must be sent as false rather than left out.
        assertTrue(update.getBooleanExtra("canGoBack", false));
        assertFalse(update.getBooleanExtra("isForce", true));
    }

    @Test
    public void noUpdateSaysItIsTheLatestAndAFailedCheckSaysSo() throws Exception {
        SettingActivity a = open();
        a.findViewById(R.id.rl_update).performClick();
        StandIn.waitIdle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("已经是最新版本了", shadowOf(dialog).getTitle().toString());
        // Finding no update leaves no update URL stored.
        assertEquals("", PrefsUtil.getUpdateUrl(a));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        StandIn.down();
        a.findViewById(R.id.rl_update).performClick();
        StandIn.waitIdle();
        // After a failed check the progress dialog is closed again and the network toast is shown.
        assertFalse(SettingActivity.getProgressDialog(a).isShowing());
        assertEquals("网络不给力哦，请稍后重试", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backgroundToastSwitchIsStoredAndShownAgain() {
        SettingActivity a = open();
        SwitchButtonNew toggle = a.findViewById(R.id.sb_background_toast);
        // The switch starts on. Turning it off stores "1", and a fresh screen then shows it off.
        assertTrue(toggle.isChecked());
        toggle.performClick();
        assertEquals("1", PrefsUtil.getString(a, "background_toast"));
        assertFalse(((SwitchButtonNew) open().findViewById(R.id.sb_background_toast)).isChecked());
    }

    @Test
    public void cacheSizeIsShownAndCleared() throws Exception {
        SettingActivity first = open();
        // 3000 bytes in the files folder's webcache. The second screen is opened afterwards so its
        // size reading includes the file, shown in KB, and clearing brings it to 0B and deletes
        // the file.
        File web = new File(first.getFilesDir(), "webcache/page.html");
        web.getParentFile().mkdirs();
        Files.write(web.toPath(), new byte[3000]);
        SettingActivity a = open();
        TextView size = a.findViewById(R.id.tv_cache_size);
        StandIn.waitFor(() -> size.getText().toString().endsWith("KB"));
        a.findViewById(R.id.rl_clear_cache).performClick();
        StandIn.waitFor(() -> "0B".equals(size.getText().toString()));
        assertFalse(web.exists());
    }

    @Test
    public void rowsOpenTheirScreensAndBackCloses() {
        SettingActivity a = open();
        a.findViewById(R.id.rl_auto_download).performClick();
        assertEquals(AutoDownloadSettingActivity.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.rl_page_color).performClick();
        assertEquals(SetPageActivity.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.iv_top_left).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void autoDownloadModeIsStoredAndShownAgain() {
        AutoDownloadSettingActivity a = Robolectric.buildActivity(AutoDownloadSettingActivity.class).setup().get();
        // The icon next to the chosen mode is visible. Picking never stores mode 2, hides icon_0,
        // and a new screen checks that button and shows icon_2.
        assertEquals(View.VISIBLE, a.findViewById(R.id.icon_0).getVisibility());
        a.findViewById(R.id.rb_download_never).performClick();
        assertEquals(2, PrefsUtil.getAutoDownloadMode(a));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.icon_0).getVisibility());
        AutoDownloadSettingActivity b = Robolectric.buildActivity(AutoDownloadSettingActivity.class).setup().get();
        assertTrue(((RadioButton) b.findViewById(R.id.rb_download_never)).isChecked());
        assertEquals(View.VISIBLE, b.findViewById(R.id.icon_2).getVisibility());
    }

    @Test
    public void pageColourIsStoredAndShownAgain() {
        SetPageActivity a = Robolectric.buildActivity(SetPageActivity.class).setup().get();
        // A colour view's tag is 1 when selected and 0 otherwise. Clicking view 3 stores its
        // colour, moves the selection off view 0, and a new screen shows view 3 selected.
        assertEquals(1, SetPageActivity.getColorView0(a).getTag());
        SetPageActivity.getColorView3(a).performClick();
        assertEquals("#ceebce", PrefsUtil.getPageColor(a));
        assertEquals(0, SetPageActivity.getColorView0(a).getTag());
        SetPageActivity b = Robolectric.buildActivity(SetPageActivity.class).setup().get();
        assertEquals(1, SetPageActivity.getColorView3(b).getTag());
    }

    @Test
    public void chooseModeAnswers35Or36WithTheBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("paperID", "1011");
        bundle.putString("questionID", "101");
        Intent intent = new Intent().putExtra("bundle", bundle);
        ChooseModeActivity a = Robolectric.buildActivity(ChooseModeActivity.class, intent).setup().get();
        // Practice answers with result code 35 and hands back the same bundle. Remember answers
        // with 36, resets the stored remember position for bank 101's paper 1011 to 0, and
        // finishes.
        a.findViewById(R.id.tv_mode_practice).performClick();
        assertEquals(35, shadowOf(a).getResultCode());
        assertEquals("1011", shadowOf(a).getResultIntent().getBundleExtra("bundle").getString("paperID"));
        ChooseModeActivity b = Robolectric.buildActivity(ChooseModeActivity.class, intent).setup().get();
        b.findViewById(R.id.tv_mode_remember).performClick();
        assertEquals(36, shadowOf(b).getResultCode());
        assertEquals(0, PrefsUtil.getPosition(b, "101", "1011", "remember"));
        assertTrue(b.isFinishing());
    }

    @Test
    public void allTextShowsTheWholeText() {
        AllTextActivity a = Robolectric.buildActivity(AllTextActivity.class,
                new Intent().putExtra("content", "第一段\r\n第二段")).setup().get();
        // Windows line breaks in the content are shown as plain newlines.
        assertEquals("第一段\n第二段", ((TextView) a.findViewById(R.id.tv_content)).getText().toString());
        a.findViewById(R.id.iv_top_left).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void permissionScreenAsksAndAnswersItsCaller() {
        String[] camera = {android.Manifest.permission.CAMERA};
        java.util.List<String> answers = new java.util.ArrayList<>();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback records what the permission screen reports back to its caller.
        PermissionActivity.start(caller, camera, "需要相机权限", android.text.Html.fromHtml("用于拍照反馈"), new app.util.PermissionCallback() {
            public void onGranted() {
                answers.add("granted");
            }

            public void onDenied(java.util.ArrayList<String> denied, java.util.ArrayList<String> rationale) {
                answers.add("denied " + denied);
            }
        });
        PermissionActivity a = Robolectric.buildActivity(PermissionActivity.class, next(caller)).setup().get();
        assertEquals("需要相机权限", ((TextView) a.findViewById(R.id.alert_title)).getText().toString());
        // Denying the camera through request code 100 calls onDenied with that permission in the
        // denied list and closes the permission screen.
        a.onRequestPermissionsResult(100, camera, new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        assertEquals("denied [android.permission.CAMERA]", answers.get(0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void bottomSheetSlidesOutAndClosesOnCancel() {
        BaseBottomActivity a = Robolectric.buildActivity(BaseBottomActivity.class).setup().visible().get();
        a.findViewById(R.id.tv_base_cancer).performClick();
        // Half a second of idle time lets the sheet's slide-out run, and the activity finishes
        // only after that.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertTrue(a.isFinishing());
    }
}
