/*
 * Robolectric tests of buying and recharging through PayActivity and related screens, with
 * balances, coupons, orders and purchases held by StandIn.server. setUp restarts StandIn, signs in
 * user "7" and clears the BookDbHelper singleton. buyIntent builds a 30-yuan purchase of book 504,
 * open sets up the screen and idles, and order reads the order number from the PayBaseActivity
 * fragment so server-side orders can be checked. The cases cover paying from the balance, coupons,
 * sending the rest to web or WeChat pay, confirming on resume, the login detour, the Alipay cancel
 * path, recharge, and buying a question bank through PurchaseHelper.
 */
package com.example.stk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.shengcai.yjjzs.R;
import com.tools.bean.BookBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.common.util.PrefsUtil;
import app.db.BookDbHelper;
import app.home.PayBaseActivity;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    @Before
    public void setUp() throws Exception {
        // Taking StandIn down before bringing it up again gives each test a fresh start, since
        // this class has no @After.
        StandIn.down();
        StandIn.up();
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "userId", "7");
        // A fresh app each test: the book table's helper of an earlier one is not reused.
        BookDbHelper.instance = null;
    }

    /** The intent QTBookBuyClick sends for the package of 30 yuan. */
    static Intent buyIntent() {
        // The price of 30 is what the balance cases measure against: a balance of 30 pays all of
        // it, while one of 10 leaves 20 to pay.
        BookBean book = new BookBean();
        book.id = "504";
        book.name = "考研数学全程套装";
        book.price = 30;
        return new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("bookid", "504").putExtra("bean", book).putExtra("frominfo", false);
    }

    /**
     * Returns the controller so callers can pause and resume the screen; the idle lets the
     * screen's first server calls finish.
     */
    static ActivityController<PayActivity> open(Intent intent) throws Exception {
        ActivityController<PayActivity> c = Robolectric.buildActivity(PayActivity.class, intent).setup();
        StandIn.waitIdle();
        return c;
    }

    static String text(PayActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The number of the order the pay screen made. */
    static String order(PayActivity a) {
        // The order lives on the PayBaseActivity fragment in realtabcontent and is read after a
        // pay button has been pressed.
        return ((PayBaseActivity) a.getSupportFragmentManager().findFragmentById(R.id.realtabcontent)).order.getOrder_number();
    }

    static boolean bought(PayActivity a) {
        // A purchase counts as done when the book table holds book 504 for user 7.
        return BookDbHelper.getInstance(a).isBookSaved("504", "7");
    }

    @Test
    public void aBalanceThatCoversThePriceBuysTheBook() throws Exception {
        StandIn.server.addBalance("7", "30");
        // A balance of 30 against a price of 30 leaves 0.00 to pay, so the balance pay_item is
        // used. Success finishes with result code 1, saves the book, sets buyState_7_504 to "1"
        // and empties the balance.
        PayActivity a = open(buyIntent()).get();
        assertEquals("支付中心", text(a, R.id.top_title));
        assertEquals("¥30.00", text(a, R.id.tv_user_money));
        assertEquals("实付款：¥0.00", text(a, R.id.tv_user_shouldpay));
        a.findViewById(R.id.pay_item).performClick();
        StandIn.waitIdle();
        StandIn.waitFor(a::isFinishing);
        assertEquals(1, shadowOf(a).getResultCode());
        assertTrue(bought(a));
        assertEquals("1", PrefsUtil.getString(a, "buyState_7_504"));
        assertEquals("0.00", StandIn.server.users.get("7").getString("balance"));
    }

    /** The user's coupon for the book is taken as the best one, can be left out, and is used up by the purchase. */
    @Test
    public void theBestCouponComesOffThePriceAndIsUsedUp() throws Exception {
        // Worked example: the price of 12 minus the 5 coupon leaves 7, which a balance of 7
        // covers, giving 0.00 to pay. Without the coupon, 12 - 7 = 5.00 remains.
        StandIn.server.addBalance("7", "7");
        BookBean book = new BookBean();
        book.id = "501";
        book.name = "高等数学辅导讲义";
        book.price = 12;
        PayActivity a = open(new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("bean", book)).get();
        assertEquals(" 已选最佳优惠", text(a, R.id.tv_coupon_num));
        assertEquals("-¥5.00  ", text(a, R.id.tv_coupon_money));
        assertEquals("实付款：¥0.00", text(a, R.id.tv_user_shouldpay));
        // ll_user_coupon switches the coupon off on the first click and back on with the second,
        // before paying.
        a.findViewById(R.id.ll_user_coupon).performClick();
        assertEquals("未选用  ", text(a, R.id.tv_coupon_money));
        assertEquals("实付款：¥5.00", text(a, R.id.tv_user_shouldpay));
        a.findViewById(R.id.ll_user_coupon).performClick();
        a.findViewById(R.id.pay_item).performClick();
        StandIn.waitIdle();
        StandIn.waitFor(a::isFinishing);
        assertEquals("0.00", StandIn.server.users.get("7").getString("balance"));
        // Paying uses up both the balance and the coupon.
        assertEquals(0, StandIn.server.users.get("7").getJSONArray("coupons").length());
    }

    @Test
    public void aBalanceTooLowIsDeductedAndTheRestGoesToTheWebPay() throws Exception {
        // A balance of 10 against 30 shows -¥10.00 deducted and 20.00 to pay, and hides the
        // balance-only pay_item. The Alipay and WeChat prefs switch the other buttons on.
        StandIn.server.addBalance("7", "10");
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "isCanAliPay", "1");
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "isCanWeiXinPay", "1");
        PayActivity a = open(buyIntent()).get();
        assertEquals("-¥10.00", text(a, R.id.tv_deduction));
        assertEquals("实付款：¥20.00", text(a, R.id.tv_user_shouldpay));
        assertEquals(View.GONE, a.findViewById(R.id.pay_item).getVisibility());
        a.findViewById(R.id.pay_item_web).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        String orderNo = order(a);
        // The web pay URL is BALANCE_WEB_PAY with the order number appended. Nothing is bought,
        // and the balance stays at 10.00, until the web side pays.
        assertEquals(app.common.util.ApiUrls.BALANCE_WEB_PAY + "&order_no=" + orderNo, web.getStringExtra("pay_url"));
        assertFalse(a.isFinishing());
        assertFalse(bought(a));
        assertEquals("10.00", StandIn.server.users.get("7").getString("balance"));
        // WeChat tells the server whether the balance goes first (its page then asks the rest)
        for (boolean balance : new boolean[]{true, false}) {
            ((android.widget.CheckBox) a.findViewById(R.id.cb_usecharge)).setChecked(balance);
            // The balance flag appears in the WeChat URL only when cb_usecharge is checked.
            a.findViewById(R.id.pay_item_wx).performClick();
            StandIn.waitIdle();
            assertEquals(StandIn.server.url() + "/pay/web?wx=1" + (balance ? "&balance=1" : "") + "&order_no=" + orderNo,
                    shadowOf(a).getNextStartedActivity().getStringExtra("pay_url"));
        }
    }

    /** WeChat pay (switched on by the server's settings at the app's start): its page opens; back in the app the order is asked, still unpaid, and nothing changes. */
    @Test
    public void anUnpaidWeChatPayChangesNothing() throws Exception {
        // Starting MainActivity first loads the server's settings, which switch WeChat pay on for
        // the screen opened next.
        Robolectric.buildActivity(MainActivity.class).setup();
        StandIn.waitIdle();
        ActivityController<PayActivity> c = open(buyIntent());
        PayActivity a = c.get();
        a.findViewById(R.id.pay_item_wx).performClick();
        StandIn.waitIdle();
        assertEquals(PayWebActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Pausing and resuming is how the return from the pay page is played here. The order is
        // queried and, still unpaid, produces a toast while the screen stays open.
        c.pause().resume();
        StandIn.waitIdle();
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertFalse(bought(a));
    }

    /** The server confirms the order paid: the pay broadcast completes the buy and sends the clerk number. */
    @Test
    public void aPurchaseConfirmedByTheServerCompletesTheBuy() throws Exception {
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "isCanWeiXinPay", "1");
        ActivityController<PayActivity> c = open(buyIntent());
        PayActivity a = c.get();
        ((EditText) a.findViewById(R.id.et_kefu)).setText("K01");
        a.findViewById(R.id.pay_item_wx).performClick();
        StandIn.waitIdle();
        String orderNo = order(a);
        // Marking the order paid on the server before the resume makes the query report it paid.
        // The screen then finishes with result 1, saves the book and records the clerk number
        // typed into et_kefu.
        StandIn.server.pay(orderNo);
        c.pause().resume();
        StandIn.waitIdle();
        StandIn.waitFor(a::isFinishing);
        StandIn.waitIdle();
        assertEquals(1, shadowOf(a).getResultCode());
        assertTrue(bought(a));
        assertEquals("K01", StandIn.server.orders.get(orderNo).getString("clerk"));
    }

    @Test
    public void withoutAUserTheLoginOpensFirst() throws Exception {
        // An empty user id sends the screen to OneKeyRegisterActivity, and a result code of 0 from
        // it finishes the pay screen.
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "userId", "");
        PayActivity a = open(buyIntent()).get();
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(OneKeyRegisterActivity.class.getName(), login.getComponent().getClassName());
        shadowOf(a).receiveResult(login, 0, null);
        assertTrue(a.isFinishing());
    }

    /** The web cashier: its Alipay link answers unpaid (cancelled) and the page closes. */
    @Test
    public void anAlipayPageAnswersUnpaid() throws Exception {
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "isCanAliPay", "1");
        PayActivity a = open(buyIntent()).get();
        a.findViewById(R.id.pay_item_web).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        PayWebActivity w = Robolectric.buildActivity(PayWebActivity.class, intent).setup().get();
        // The cashier page is fetched directly from the URL the WebView last loaded and searched
        // for its Alipay link.
        String page = new String(new java.net.URL(shadowOf(w.webView).getLastLoadedUrl()).openStream().readAllBytes(), "UTF-8");
        java.util.regex.Matcher link = java.util.regex.Pattern.compile("href=\"([^\"]+)\">支付宝支付").matcher(page);
        assertTrue(page, link.find());
        shadowOf(w.webView).getWebViewClient().shouldOverrideUrlLoading(w.webView, StandIn.server.url() + link.group(1)); // the link's tap
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(w.isFinishing());
        // The order's state stays "0" and nothing is bought after the page closes.
        assertEquals("0", StandIn.server.orders.get(order(a)).getString("state"));
        assertFalse(bought(a));
    }

    /** 我要充值 in the user centre, an amount, then the recharge's own pay screen (web pay only). */
    @Test
    public void aRechargeOpensItsPayScreen() throws Exception {
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "isCanAliPay", "1");
        // openMenu signs in user 7 and opens the user centre, where ll_count_money leads to the
        // recharge screen.
        MainActivity m = UserCenterTest.openMenu("7");
        m.findViewById(R.id.ll_count_money).performClick();
        ReChargeActivity r = Robolectric.buildActivity(ReChargeActivity.class, shadowOf(m).getNextStartedActivity()).setup().get();
        ((EditText) r.findViewById(R.id.et_money)).setText("50");
        // A recharge of 50 reaches PayActivity marked with butype ReCharge. Its title shows the
        // amount as a float, WeChat is hidden, and web pay goes to WEB_PAY plus the order number,
        // for an order priced 50.00.
        r.findViewById(R.id.tv_recharge).performClick();
        Intent pay = shadowOf(r).getNextStartedActivity();
        assertEquals("ReCharge", pay.getStringExtra("butype"));
        PayActivity a = open(pay).get();
        assertEquals("账户充值 ¥50.0", text(a, R.id.pay_title));
        assertEquals(View.GONE, a.findViewById(R.id.pay_item_wx).getVisibility());
        a.findViewById(R.id.pay_item_web).performClick();
        String orderNo = order(a);
        assertEquals(app.common.util.ApiUrls.WEB_PAY + orderNo, shadowOf(a).getNextStartedActivity().getStringExtra("pay_url"));
        assertEquals("50.00", StandIn.server.orders.get(orderNo).getString("price"));
    }

    @Test
    public void theAccountDetailsOpenFromTheServersAddress() throws Exception {
        ReChargeActivity r = Robolectric.buildActivity(ReChargeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReChargeActivity.class).putExtra("yue", "0.00")).setup().get();
        // The details link needs the server's address first, so the test idles before reading the
        // started UserWebActivity, its URL with userID=7 and its title.
        r.findViewById(R.id.tv_detail).performClick();
        StandIn.waitIdle();
        Intent web = shadowOf(r).getNextStartedActivity();
        assertEquals(UserWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(StandIn.server.url() + "/pay/detail?userID=7", web.getStringExtra("url"));
        assertEquals("账户明细", web.getStringExtra("title"));
    }

    /** The H5 pay page: its bar follows the page's progress. */
    @Test
    public void theH5PayPageShowsItsProgress() throws Exception {
        ActivityController<H5PayActivity> c = Robolectric.buildActivity(H5PayActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                H5PayActivity.class).putExtra("url", StandIn.server.url() + "/pay/web?order_no=1")).setup();
        H5PayActivity h = c.get();
        // The wait ends once lastProgress leaves -1, after which the bar must show the same value
        // as the WebView's progress.
        StandIn.waitFor(() -> h.lastProgress != -1);
        assertEquals(h.webView.getProgress(), h.progressBar.getProgress());
        assertEquals(StandIn.server.url() + "/pay/web?order_no=1", shadowOf(h.webView).getLastLoadedUrl());
        c.destroy();
    }

    /** A question bank bought from the balance (nothing in the app starts this yet). */
    @Test
    public void aQuestionBankIsBoughtFromTheBalanceOnce() throws Exception {
        StandIn.server.addBalance("7", "30");  // the bank's own price is 29.00
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.waitIdle();
        java.util.List<String> results = new java.util.ArrayList<>();
        // PurchaseHelper for bank 101 reports through its callback, which joins ok and code here,
        // so a success with code 1 appears as "true1".
        new app.home.PurchaseHelper(m, "101", false, true, (ok, code) -> results.add(ok + code)).start();
        StandIn.waitIdle();
        assertEquals("余额购买成功", ShadowToast.getTextOfLatestToast());
        // A balance of 30 minus the bank's 29.00 leaves 1.00.
        assertEquals("1.00", StandIn.server.users.get("7").getString("balance"));
        // A second purchase of the same bank is answered as already bought, yet it still calls
        // back with true and 1.
        new app.home.PurchaseHelper(m, "101", false, true, (ok, code) -> results.add(ok + code)).start();
        StandIn.waitIdle();
        assertEquals("您已购买该产品，无需再次购买", ShadowToast.getTextOfLatestToast());
        assertEquals(java.util.Arrays.asList("true1", "true1"), results);
    }

    @Test
    public void aQuestionBankIsNotBoughtWithABalanceTooLow() throws Exception {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.waitIdle();
        java.util.List<String> results = new java.util.ArrayList<>();
        // With no balance added, the helper only shows the balance-too-low toast: the callback
        // never runs and the server records no purchase for 7|101.
        new app.home.PurchaseHelper(m, "101", false, true, (ok, code) -> results.add(ok + code)).start();
        StandIn.waitIdle();
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());
        assertFalse(StandIn.server.bought.contains("7|101"));
    }

    /** The fee of choosing a question bank; confirm works once the panel has slid in. */
    @Test
    public void theSelectListShowsTheFeeAndConfirms() throws Exception {
        ActivityController<SelectListActivity> c = Robolectric.buildActivity(SelectListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectListActivity.class).putExtra("questionID", "101")).setup();
        SelectListActivity s = c.get();
        StandIn.waitIdle();
        // The fee is the bank's 29.00, shown with one decimal.
        assertEquals("价格：¥29.0", s.priceView.getText().toString());
        // Half a second of main-looper time lets the panel slide in, after which confirm sets
        // RESULT_OK and finishes the screen.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        s.confirmButton.performClick();
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertTrue(s.isFinishing());
    }
}
