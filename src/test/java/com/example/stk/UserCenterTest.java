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
}
