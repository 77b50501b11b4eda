/*
 * Robolectric tests drive the account screens through their views: they type into EditText fields,
 * click buttons, call StandIn.waitIdle(), and then check toasts, dialogs, preferences and the
 * records in StandIn.server. Each test first runs StandIn.down() and then StandIn.up() in setUp.
 * Screens that start an SMS-code countdown are collected in counting, so tearDown can cancel their
 * timers. Flows that span several screens take each newly started screen in turn and pass its
 * finish result back to the screen that started it, in the order the app would.
 */
package com.example.stk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.shengcai.yjjzs.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.common.util.ApiUrls;
import app.common.util.PrefsUtil;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Before
    public void setUp() throws Exception {
        // down runs first so that up always follows a down, whether the previous test left StandIn
        // up or, like the network-error test, left it down.
        StandIn.down();
        StandIn.up();
    }

    /**
     * Sets the text directly with setText, so no key events are sent; a view with that id that is
     * not an EditText throws ClassCastException.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The screens whose SMS-code countdown runs; it ends with the test, as it does with the screen. */
    static final java.util.List<BasePasswordActivity> counting = new java.util.ArrayList<>();

    @After
    public void tearDown() {
        // Timers are cancelled before the list is cleared, so no countdown from this test keeps
        // ticking into the next one; a screen whose countdownTimer is still null is skipped.
        for (BasePasswordActivity a : counting) if (a.countdownTimer != null) a.countdownTimer.cancel();
        counting.clear();
    }

    static void getCode(BasePasswordActivity a) throws Exception {
        // The screen is added to counting before the click, so tearDown can still cancel its
        // countdown if a later assertion fails.
        counting.add(a);
        tap(a, R.id.tv_get_code);
    }

    static void tap(Activity a, int id) throws Exception {
        // performClick runs the listener at once; StandIn.waitIdle() follows every tap, so the
        // test checks results only after that call returns.
        a.findViewById(id).performClick();
        StandIn.waitIdle();
    }

    /** Hands the finished screen's result to the screen that started it. */
    static void answer(Activity caller, Activity done) {
        // The screen must already have called finish; its result code and result intent are then
        // delivered to caller for the request described by done's starting intent.
        assertTrue(done.isFinishing());
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** The SMS-code screen gets the code that the stand-in sent, and confirms it with a password. */
    static void confirmWithCode(BasePasswordActivity c, String password) throws Exception {
        getCode(c);
        // The code is read from StandIn.server.smsCodes under the screen's userName, right after
        // the click that requests it.
        type(c, R.id.et_code, StandIn.server.smsCodes.get(c.userName));
        type(c, R.id.et_password, password);
        tap(c, R.id.sure);
    }

    static OneKeyRegisterActivity lookUp(String mobile) throws Exception {
        // setup() takes the activity through create, start and resume, so its views can be found
        // straight away.
        OneKeyRegisterActivity r = Robolectric.buildActivity(OneKeyRegisterActivity.class).setup().get();
        type(r, R.id.et_phone, mobile);
        tap(r, R.id.tv_next);
        return r;
    }

    @Test
    public void aGuestRegistersANewNumberAndIsLoggedIn() throws Exception {
        // Stores a guest session with userId 99 before the profile screen opens.
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "userId", "99");
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "isTourist", "1");
        EditDataActivity profile = EditDataTest.open();
        // Accepts the latest dialog shown after the profile opens and waits before taking the
        // register screen that follows it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitIdle();
        OneKeyRegisterActivity r = EditDataTest.next(profile, OneKeyRegisterActivity.class);
        type(r, R.id.et_phone, "13900000001");
        tap(r, R.id.tv_next);
        UserCheckCodeActivity c = EditDataTest.next(r, UserCheckCodeActivity.class);
        assertEquals("13900000001", c.userName);
        confirmWithCode(c, "secret1");
        // Results travel back in the reverse of start order: the code screen answers the register
        // screen, and later the register screen answers the profile screen.
        answer(r, c);
        StandIn.waitIdle();
        assertEquals("已登录，欢迎回来！", ShadowToast.getTextOfLatestToast());
        assertFalse(PrefsUtil.isGuest(r));
        assertEquals("用户0001", PrefsUtil.getNickName(r));
        answer(profile, r);
        StandIn.waitIdle();
        assertEquals(PrefsUtil.getUserId(r), profile.userId);
        assertEquals("用户0001", EditDataTest.text(profile, R.id.tv_nickname));
        // A second lookup of the same number now reaches the password screen, and a wrong password
        // leaves that screen open with an error toast.
        UserSecurityActivity s = EditDataTest.next(lookUp("13900000001"), UserSecurityActivity.class);
        type(s, R.id.et_password, "wrong11");
        tap(s, R.id.tv_login);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(s.isFinishing());
    }

    @Test
    public void aKnownNumberLogsInWithItsPassword() throws Exception {
        // User 7 gets a password, so looking up its number leads to UserSecurityActivity rather
        // than the set-password dialog seen in aNumberWithoutPasswordGetsOneSetAndLogsIn.
        StandIn.server.users.get("7").put("password", "secret7");
        OneKeyRegisterActivity r = lookUp("13800000007");
        UserSecurityActivity s = EditDataTest.next(r, UserSecurityActivity.class);
        type(s, R.id.et_password, "secret7");
        tap(s, R.id.tv_login);
        answer(r, s);
        StandIn.waitIdle();
        assertEquals("7", PrefsUtil.getUserId(r));
        assertTrue(r.isFinishing());
    }

    @Test
    public void withoutTheServerTheLoginShowsTheNetworkError() throws Exception {
        StandIn.server.users.get("7").put("password", "secret7");
        UserSecurityActivity s = EditDataTest.next(lookUp("13800000007"), UserSecurityActivity.class);
        // StandIn goes down only after the password screen is open, so only the login request runs
        // while it is down; afterwards the loading dialog must be hidden.
        StandIn.down();
        type(s, R.id.et_password, "secret7");
        tap(s, R.id.tv_login);
        assertEquals("网络不给力哦，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(s.loadingDialog.isShowing());
    }

    @Test
    public void aWrongSmsCodeIsRefused() throws Exception {
        UserCheckCodeActivity c = Robolectric.buildActivity(UserCheckCodeActivity.class,
                new android.content.Intent().putExtra("userName", "13900000002")).setup().get();
        getCode(c);
        assertFalse(c.codeButton.isClickable());
        // Picks whichever of the two six-digit codes differs from the one that was sent, so the
        // entered code is always wrong.
        type(c, R.id.et_code, StandIn.server.smsCodes.get("13900000002").equals("123456") ? "654321" : "123456");
        type(c, R.id.et_password, "secret2");
        tap(c, R.id.sure);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(c.isFinishing());
    }

    @Test
    public void aSecondCodeNeedsThePictureCheck() throws Exception {
        UserCheckCodeActivity c = Robolectric.buildActivity(UserCheckCodeActivity.class,
                new android.content.Intent().putExtra("userName", "13900000003")).setup().get();
        getCode(c);
        // Sets the stored send time for this number to 0 before the second request; the test then
        // expects the picture-check prompt and a visible codeHint.
        PrefsUtil.prefs(c).edit().putLong("sendTime_register_13900000003", 0).apply();
        getCode(c);
        assertEquals("请输入图片验证码", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, c.codeHint.getVisibility());
        type(c, R.id.et_captcha, "x");
        tap(c, R.id.tv_captcha_send);
        assertEquals("图片验证码错误", ShadowToast.getTextOfLatestToast());
        // A matching captcha sends the SMS, hides codeHint and removes this number's entry from
        // StandIn.server.captchas.
        type(c, R.id.et_captcha, StandIn.server.captchas.get("13900000003"));
        tap(c, R.id.tv_captcha_send);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, c.codeHint.getVisibility());
        assertFalse(StandIn.server.captchas.containsKey("13900000003"));
        assertFalse(c.codeButton.isClickable());
    }

    @Test
    public void aNumberWithoutPasswordGetsOneSetAndLogsIn() throws Exception {
        OneKeyRegisterActivity r = lookUp("13800000007");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("还未设置登录密码，请设置密码", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitIdle();
        PasswordResetActivity p = EditDataTest.next(r, PasswordResetActivity.class);
        confirmWithCode(p, "secret7");
        answer(r, p);
        StandIn.waitIdle();
        assertEquals("secret7", StandIn.server.users.get("7").getString("password"));
        assertEquals("7", PrefsUtil.getUserId(r));
    }

    @Test
    public void theSettingsPasswordRowSetsThePassword() throws Exception {
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "phone", "13800000007");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_password).performClick();
        PasswordActivity p = EditDataTest.next(settings, PasswordActivity.class);
        getCode(p);
        // A five-character password is refused with the length toast even though the code is
        // right; the second try with eight characters is accepted and closes the screen.
        type(p, R.id.et_password, "12345");
        type(p, R.id.et_code, StandIn.server.smsCodes.get("13800000007"));
        tap(p, R.id.sure);
        assertEquals("请输入6-16位密码", ShadowToast.getTextOfLatestToast());
        type(p, R.id.et_password, "newpass7");
        tap(p, R.id.sure);
        assertTrue(p.isFinishing());
        assertEquals("newpass7", StandIn.server.users.get("7").getString("password"));
    }

    @Test
    public void accountServicesOpenTheCancelPage() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_account).performClick();
        AccountServerActivity a = EditDataTest.next(settings, AccountServerActivity.class);
        a.findViewById(R.id.rl_cancellation).performClick();
        // getNextStartedActivity returns the intent the click started, which is checked for the
        // web screen class and its url and title extras.
        android.content.Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(BookWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(ApiUrls.CANCEL_ACCOUNT_URL, web.getStringExtra("url"));
        assertEquals("注销账号", web.getStringExtra("title"));
    }
}
