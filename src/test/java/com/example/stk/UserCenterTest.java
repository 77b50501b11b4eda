package com.example.stk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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

import app.common.util.PrefsUtil;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    @Before
    public void setUp() throws Exception {
        StandIn.down();
        StandIn.up();
    }

    /** The app's start with the user logged in, and its menu (the user centre) opened. */
    static MainActivity openMenu(String userId) throws Exception {
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "userId", userId);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.waitIdle();
        a.findViewById(R.id.tv_top_right).performClick();
        return a;
    }

    static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void menuShowsTheAccountFromTheServer() throws Exception {
        MainActivity a = openMenu("7");
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_user_top).getVisibility());
        assertEquals("小明", text(a, R.id.user_top_name));
        assertEquals("0.00", text(a, R.id.count_money));
        assertEquals("尚未开通VIP会员", text(a, R.id.tv_user_info));
        assertEquals(StandIn.server.url() + "/heads/3.png", a.findViewById(R.id.user_top_head).getTag());
        assertEquals("我要充值", ((TextView) a.findViewById(R.id.ll_count_money).findViewById(R.id.tab_name)).getText().toString());
    }

    @Test
    public void headerOpensTheProfile() throws Exception {
        MainActivity a = openMenu("7");
        a.findViewById(R.id.rl_user_top).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(EditDataActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void scrollingFadesTheTopBarIn() throws Exception {
        MainActivity a = openMenu("7");
        View bar = a.findViewById(R.id.ll_top_white);
        assertEquals(0f, bar.getAlpha(), 0f);
        com.tools.custom_view.ObservableScrollView scroll = a.findViewById(R.id.scroll_view);
        scroll.scrollListener.onScrollChanged(scroll, 0, 10000, 0, 0);
        assertEquals(1f, bar.getAlpha(), 0f);
    }

    @Test
    public void aGuestIsShownAsGuest() throws Exception {
        MainActivity a = openMenu("99");
        assertEquals("登录/注册", text(a, R.id.tv_goLogin));
        assertEquals("", text(a, R.id.user_top_name));
        assertEquals("游客 游客99", text(a, R.id.tv_user_info));
    }

    @Test
    public void withoutTheServerTheStoredAccountShows() throws Exception {
        openMenu("7");
        StandIn.down();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.waitIdle();
        assertEquals("小明", text(a, R.id.user_top_name));
        a.findViewById(R.id.rl_user_top).performClick();
        assertEquals(EditDataActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nobodyLoggedInSendsNoRequestAndOpensTheLogin() throws Exception {
        MainActivity a = openMenu("");
        assertEquals("", text(a, R.id.user_top_name));
        a.findViewById(R.id.rl_user_top).performClick();
        assertEquals(OneKeyRegisterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** 开通VIP buys the membership on the pay screen; back in the menu it runs a year, and 续费 adds a year. */
    @Test
    public void aVipMembershipIsBoughtAndRenewedFromTheBalance() throws Exception {
        StandIn.server.addBalance("7", "200");
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "userId", "7");
        org.robolectric.android.controller.ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        StandIn.waitIdle();
        a.findViewById(R.id.tv_top_right).performClick();
        for (int buy : new int[]{R.id.tv_vip_buy1, R.id.tv_vip_buy2}) {
            a.findViewById(buy).performClick();
            StandIn.waitIdle();
            Intent sent = shadowOf(a).getNextStartedActivity();
            assertEquals(buy == R.id.tv_vip_buy2, sent.getBooleanExtra("isxufei", false));
            PayActivity p = Robolectric.buildActivity(PayActivity.class, sent).setup().get();
            StandIn.waitIdle();
            p.findViewById(R.id.pay_item).performClick();
            StandIn.waitIdle();
            StandIn.waitFor(p::isFinishing);
            c.pause().resume();
            StandIn.waitIdle();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals(java.time.LocalDate.now().plusYears(2) + "到期", text(a, R.id.tv_user_info));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_vip_buy2).getVisibility());
        assertEquals("4.00", text(a, R.id.count_money));
    }

    @Test
    public void theMessageIconAndRowOpenTheRepliesToTheUsersFeedback() throws Exception {
        MainActivity a = openMenu("7");
        for (int id : new int[]{R.id.iv_top_message, R.id.ll_my_message}) {
            a.findViewById(id).performClick();
            assertEquals(ProblemFeedBackActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aDayAfterTheFirstOpenTheMoreBanksRowShowsAndOpensTheirPage() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        long firstOpen = Long.parseLong(PrefsUtil.getString(app, "firstOpenTime"));
        assertEquals(View.GONE, openMenu("7").findViewById(R.id.ll_more_app).getVisibility());
        PrefsUtil.putString(app, "firstOpenTime", String.valueOf(firstOpen - 86400001L));
        MainActivity a = openMenu("7");
        View row = a.findViewById(R.id.ll_more_app);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("更多题库", next.getStringExtra("title"));
        String page = new String(new java.net.URL(next.getStringExtra("url")).openStream().readAllBytes(), "UTF-8");
        assertEquals(true, page.contains("<li>高等数学</li><li>大学英语</li>"));
    }

    @Test
    public void theReadingRowShowsTheQuestionBankOpenedLast() throws Exception {
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "userId", "7");
        org.robolectric.android.controller.ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        StandIn.waitIdle();
        a.findViewById(R.id.tv_top_right).performClick();
        assertEquals("暂无记录", text(a, R.id.tab_info_read));
        ((android.widget.ListView) a.findViewById(R.id.lv_courses)).performItemClick(null, 1, 1);
        Robolectric.buildActivity(DoTiKuActivity.class, shadowOf(a).getNextStartedActivity()).setup();
        StandIn.waitIdle();
        c.pause().resume();
        StandIn.waitIdle();
        assertEquals("大学英语", text(a, R.id.tab_info_read));
    }
}
