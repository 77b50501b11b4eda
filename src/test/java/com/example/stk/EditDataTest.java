/*
 * Robolectric tests of the profile editing screen and the screens it opens to change the nickname,
 * sign, sex, area, love state and head. Each edit is checked on screen and in user 7's record on
 * StandIn's server. setUp stops StandIn before starting it, so every test starts the server again
 * with user id 7 in preferences. A child screen is built from the intent its parent last started.
 * Its result code and intent go back to the parent through receiveResult, and then
 * StandIn.waitIdle lets the save request finish before anything is asserted. Other tests cover the
 * guest prompt, the no-server path, the QR code screen and the answer editor.
 */
package com.example.stk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.shengcai.yjjzs.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.common.util.ApiUrls;
import app.common.util.EditDataViews;
import app.common.util.PrefsUtil;

@RunWith(RobolectricTestRunner.class)
public class EditDataTest {
    @Before
    public void setUp() throws Exception {
        // down runs first so a server still up from an earlier test is stopped before up starts
        // one.
        StandIn.down();
        StandIn.up();
        // User 7 is the account whose record user7 reads after each save.
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "userId", "7");
    }

    /**
     * waitIdle lets the profile request finish, so the views hold the server's values when the
     * screen is returned.
     */
    static EditDataActivity open() throws Exception {
        EditDataActivity a = Robolectric.buildActivity(EditDataActivity.class).setup().get();
        StandIn.waitIdle();
        return a;
    }

    /**
     * Casts to TextView, so an id that names another kind of view throws ClassCastException here.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Starts the screen that the activity started last, with its intent. */
    static <T extends Activity> T next(Activity a, Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so each started screen can be
        // taken only once.
        Intent intent = shadowOf(a).getNextStartedActivity();
        // Checking the class first makes a click that opened the wrong screen fail here rather
        // than later, at a cast.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * This is the live JSON record on the server, read after a save to see what the request
     * stored.
     */
    static JSONObject user7() {
        return StandIn.server.users.get("7");
    }

    @Test
    public void loadsTheProfile() throws Exception {
        EditDataActivity a = open();
        assertEquals("个人资料", text(a, R.id.top_title));
        assertEquals("小明", text(a, R.id.tv_nickname));
        assertEquals("男", text(a, R.id.tv_sex));
        assertEquals("单身", text(a, R.id.tv_lovestate));
        // The area text keeps a trailing space after the city, and the assertion includes it.
        assertEquals("湖北省 武汉市 ", text(a, R.id.tv_area));
        // Once the data is in, the load's progress dialog is no longer showing.
        assertFalse(a.progressDialog.isShowing());
    }

    @Test
    public void nicknameIsEditedAndSaved() throws Exception {
        EditDataActivity a = open();
        a.findViewById(R.id.rl_nickname).performClick();
        UpdatePropActivity p = next(a, UpdatePropActivity.class);
        EditText name = p.findViewById(R.id.et_name_updateprop);
        assertEquals("小明", name.getText().toString());
        p.findViewById(R.id.iv_name_updateprop).performClick();
        name.setText("大明");
        p.findViewById(R.id.tv_top_right).performClick();
        // Separately built activities don't pass results by themselves, so receiveResult delivers
        // the edit screen's code and intent as onActivityResult.
        shadowOf(a).receiveResult(new Intent(a, UpdatePropActivity.class), shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        StandIn.waitIdle();
        assertEquals("大明", text(a, R.id.tv_nickname));
        // The new name is checked in the server record, the cached nickname in preferences, and a
        // newly opened profile that loads it again.
        assertEquals("大明", user7().getString("name"));
        assertEquals("大明", PrefsUtil.getNickName(a));
        assertEquals("大明", text(open(), R.id.tv_nickname));
    }

    @Test
    public void signAndSexAreEditedAndSaved() throws Exception {
        EditDataActivity a = open();
        a.findViewById(R.id.rl_remark).performClick();
        UpdatePropActivity p = next(a, UpdatePropActivity.class);
        ((EditText) p.findViewById(R.id.et_sign_content)).setText("天天向上");
        // The counter shows the length of the sign typed, 4 for the four characters just set.
        assertEquals("4", text(p, R.id.tv_sign_content));
        p.findViewById(R.id.tv_top_right).performClick();
        shadowOf(a).receiveResult(new Intent(a, UpdatePropActivity.class), shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        StandIn.waitIdle();
        a.findViewById(R.id.rl_sex).performClick();
        p = next(a, UpdatePropActivity.class);
        // The profile loaded 男, so the edit screen opens with the man mark visible.
        assertEquals(View.VISIBLE, p.findViewById(R.id.iv_sex_man_updateprop).getVisibility());
        // Choosing woman needs no save button: the result is taken straight after this click.
        p.findViewById(R.id.rl_sex_woman_updateprop).performClick();
        shadowOf(a).receiveResult(new Intent(a, UpdatePropActivity.class), shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        StandIn.waitIdle();
        assertEquals("天天向上", text(a, R.id.tv_remark));
        assertEquals("女", text(a, R.id.tv_sex));
        assertEquals("天天向上", user7().getString("sign"));
        // Sex is stored as a number on the server, and 女 is saved as 2.
        assertEquals(2, user7().getInt("sex"));
    }

    @Test
    public void areaIsPickedAndSaved() throws Exception {
        EditDataActivity a = open();
        a.findViewById(R.id.rl_area).performClick();
        DisAreaActivity provinces = next(a, DisAreaActivity.class);
        assertEquals("选择地区", text(provinces, R.id.top_title));
        ListView list = provinces.findViewById(R.id.lv_province);
        // Province position 2 and then city position 1 lead to the province and city asserted
        // below.
        list.performItemClick(null, 2, 2);
        DisAreaActivity cities = next(provinces, DisAreaActivity.class);
        ((ListView) cities.findViewById(R.id.lv_province)).performItemClick(null, 1, 1);
        // The city list's result goes to the province list, which sets its own result holding both
        // names joined by a space.
        shadowOf(provinces).receiveResult(new Intent(provinces, DisAreaActivity.class), shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("广东省 深圳市", shadowOf(provinces).getResultIntent().getStringExtra("disArea"));
        // Both lists are DisAreaActivity, so the result goes back to request 45 by hand.
        a.onActivityResult(45, shadowOf(provinces).getResultCode(), shadowOf(provinces).getResultIntent());
        StandIn.waitIdle();
        // Like the loaded profile, the saved area ends with a space.
        assertEquals("广东省 深圳市 ", text(a, R.id.tv_area));
        assertEquals("广东省 深圳市 ", user7().getString("oftenplace"));
        assertEquals("440300", a.areaCode);
    }

    @Test
    public void loveStateIsChosenAndSaved() throws Exception {
        EditDataActivity a = open();
        a.findViewById(R.id.rl_lovestate).performClick();
        // The row click shows a single-choice popup whose views EditDataViews exposes as static
        // fields.
        assertEquals(View.VISIBLE, EditDataViews.singleLayout.getVisibility());
        EditDataViews.hotLoveOption.performClick();
        // The option is picked first and confirm then saves it and closes the popup, as the next
        // asserts check.
        EditDataViews.confirmView.performClick();
        StandIn.waitIdle();
        assertEquals("热恋中", text(a, R.id.tv_lovestate));
        assertFalse(a.popup.isShowing());
        assertEquals("热恋中", user7().getString("affective"));
    }

    @Test
    public void headIsChosenAndSavedAndShownInTheUserCentre() throws Exception {
        EditDataActivity a = open();
        a.findViewById(R.id.rl_head).performClick();
        UpdateHeadActivity h = next(a, UpdateHeadActivity.class);
        RecyclerView heads = h.findViewById(R.id.rv_heads);
        // A RecyclerView makes no holders until it is measured and laid out; without this,
        // findViewHolderForAdapterPosition returns null.
        heads.measure(0, 0);
        heads.layout(0, 0, 1000, 2000);
        assertEquals(300, heads.getAdapter().getItemCount());
        View mark = heads.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_select); // the saved head 3
        assertEquals(View.VISIBLE, mark.getVisibility());
        // Picking position 4 hides the mark on the old head in the same holder.
        heads.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals(View.INVISIBLE, mark.getVisibility());
        h.findViewById(R.id.tv_top_right).performClick();
        StandIn.waitIdle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Position 4 saves as head 5 and its URL /heads/5.png, so positions count from 0 and head
        // numbers from 1.
        String head = StandIn.server.url() + "/heads/5.png";
        assertEquals(head, PrefsUtil.getHeadUrl(a));
        assertEquals(5, user7().getInt("head"));
        assertEquals(Activity.RESULT_OK, shadowOf(h).getResultCode());
        // A user centre opened afterwards tags its head view with the same URL.
        assertEquals(head, UserCenterTest.openMenu("7").findViewById(R.id.user_top_head).getTag());
    }

    @Test
    public void savingWithoutAHeadOrAPickSendsNothing() throws Exception {
        // Built with no intent and nothing picked, the screen just finishes on save, and the
        // record keeps head 3.
        UpdateHeadActivity h = Robolectric.buildActivity(UpdateHeadActivity.class).setup().get();
        h.findViewById(R.id.tv_top_right).performClick();
        assertTrue(h.isFinishing());
        assertEquals(3, user7().getInt("head"));
    }

    @Test
    public void aGuestIsAskedToRegister() throws Exception {
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "userId", "99");
        UserCenterTest.openMenu("99");
        open();
        // getLatestAlertDialog returns the most recent AlertDialog created, here the register
        // prompt.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您现在是游客，没有个人资料\n请填写手机号，立即成为正式用户", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void withoutTheServerTheErrorShowsAndTheAreaPickerWaits() throws Exception {
        // This stops the server that setUp started, so the profile request fails.
        StandIn.down();
        EditDataActivity a = open();
        assertEquals("网络不给力哦，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(a.progressDialog.isShowing());
        // The area list was never fetched, so calling the picker directly only shows a wait toast.
        EditDataActivity.openAreaPicker(a, a, "返回");
        assertEquals("信息获取中，请稍后", ShadowToast.getTextOfLatestToast());
        // The failed load left no area list stored under the AREA_LIST key.
        assertEquals("", PrefsUtil.getString(a, ApiUrls.AREA_LIST));
    }

    @Test
    public void qrCodeShowsAndATapClosesIt() throws Exception {
        QRCodeACtivity q = Robolectric.buildActivity(QRCodeACtivity.class,
                new Intent().putExtra("url", StandIn.server.url() + "/heads/1.png")).setup().get();
        // waitFor polls until the image view's scale type becomes FIT_XY, taken here as the sign
        // that the picture from the url is shown.
        StandIn.waitFor(() -> ((android.widget.ImageView) q.findViewById(R.id.iv_qrcode)).getScaleType() == android.widget.ImageView.ScaleType.FIT_XY);
        q.findViewById(R.id.root_View).performClick();
        // The close from the tap runs only once the main looper has run its pending work.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(q.isFinishing());
    }

    @Test
    public void answerIsEditedClearedAndReturned() throws Exception {
        UpdateAnswerActivity u = Robolectric.buildActivity(UpdateAnswerActivity.class,
                new Intent().putExtra("id", "a1").putExtra("content", "<b>ab</b>").putExtra("index", 2)).setup().get();
        assertEquals("修改答案", text(u, R.id.top_title));
        assertEquals("2/2000", text(u, R.id.txt_count));
        // The top right button empties the text, so the count drops to 0.
        u.findViewById(R.id.tv_top_right).performClick();
        assertEquals("0/2000", text(u, R.id.txt_count));
        ((EditText) u.findViewById(R.id.et_sign_content)).setText("新答案");
        u.findViewById(R.id.tv_sure).performClick();
        // The result holds the new text along with the id and index the screen was opened with.
        Intent result = shadowOf(u).getResultIntent();
        assertEquals("新答案", result.getStringExtra("content"));
        assertEquals("a1", result.getStringExtra("id"));
        assertEquals(2, result.getIntExtra("index", -1));
        assertTrue(u.isFinishing());
    }
}
