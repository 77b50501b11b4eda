/*
 * Builds the user-center screen and keeps it in step with stored account data. onCreateView
 * captures the activity, inflates the layout and sizes the status-bar padding. It also wires click
 * listeners that each receive this fragment, and fills the tab rows with remote icons and fixed
 * labels. onResume calls loadAccountInfo, which queues a tagged account request whose listener
 * gets this fragment and the user id. refreshUserInfo redraws the header from PrefsUtil values.
 * The static accessors let the separate listener classes reach views and the activity, all of
 * which stay null until onCreateView has run.
 */
package app.home;

import app.common.util.ApiUrls;
import app.util.FileVerifier;
import app.common.util.PrefsUtil;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.example.stk.SCApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.shengcai.yjjzs.R;
import com.tools.bean.ProductBean;
import com.tools.custom_view.CircleImageView;
import com.tools.custom_view.ObservableScrollView;
import com.tools.util.ToolsUtil;

import java.util.HashMap;
import java.util.Map;

import app.common.ImageOptionsHelper;
import app.common.net.ApiRequest;
import app.common.helper.DisplayUtil;

public class UserCenterFragment extends BaseFragment {
    /**
     * Avatar options show the not-logged-in image while loading, for an empty URL and on failure.
     * They use power-of-two sampling and skip the memory cache; refreshUserInfo uses them for the
     * header image.
     */
    public DisplayImageOptions avatarOptions;
    /**
     * Right-arrow drawable whose bounds are set to 10 by 16 dp in onCreateView.
     * setCompoundDrawables draws only drawables that have bounds, and refreshUserInfo attaches
     * this one to the login prompt for guests.
     */
    public Drawable arrowDrawable;
    public ImageView settingGreyIcon;
    public ImageView messageGreyIcon;
    public ImageView settingIcon;
    public ImageView messageIcon;
    public ImageView serviceIcon;
    public RelativeLayout topBar;
    /**
     * Host activity, captured first in onCreateView and used as the Context by every method here.
     * Before onCreateView runs it is null.
     */
    public Activity activity;
    public ImageView serviceGreyIcon;
    public ImageView integralGreyIcon;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Header view. It is also the Volley tag of the account request, so each new load can cancel
     * the previous one by this tag.
     */
    public View userTopView;

    /**
     * Static accessors give the listener classes, which hold only this fragment, access to its
     * views and activity.
     */
    public static View getUserTopView(UserCenterFragment fragment) {
        return fragment.userTopView;
    }

    public static ImageView getSettingIcon(UserCenterFragment fragment) {
        return fragment.settingIcon;
    }

    public static ImageView getServiceIcon(UserCenterFragment fragment) {
        return fragment.serviceIcon;
    }

    public static ImageView getIntegralIcon(UserCenterFragment fragment) {
        return fragment.integralIcon;
    }

    public static ImageView getMessageIcon(UserCenterFragment fragment) {
        return fragment.messageIcon;
    }

    /**
     * Returns the stored field, not Fragment.getActivity(). Because it is static and takes the
     * fragment as a parameter, it is an overload, not an override.
     */
    public static Activity getActivity(UserCenterFragment fragment) {
        return fragment.activity;
    }

    public static TextView getCountMoneyText(UserCenterFragment fragment) {
        return fragment.countMoneyText;
    }

    public static RelativeLayout getTopBar(UserCenterFragment fragment) {
        return fragment.topBar;
    }

    /**
     * Static entry point to refreshUserInfo for classes that hold only a reference to the
     * fragment.
     */
    public static void callRefreshUserInfo(UserCenterFragment fragment) {
        fragment.refreshUserInfo();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The activity must be set before the resource lookups, dp conversions and PrefsUtil reads
        // below, because they all take it as their Context.
        activity = getActivity();
        // Tab icons show the default "me" icon while loading, for an empty URL and on failure.
        // They are cached on disk but not in memory, and all four tab rows share these options.
        this.tabIconOptions = ImageOptionsHelper.build(new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_default_fragment_me).showImageForEmptyUri(R.drawable.icon_default_fragment_me).showImageOnFail(R.drawable.icon_default_fragment_me).cacheInMemory(false).cacheOnDisc(true).considerExifParams(true));

        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.iv_unlogin).showImageForEmptyUri(R.drawable.iv_unlogin).showImageOnFail(R.drawable.iv_unlogin).cacheInMemory(false);
        this.avatarOptions = ImageOptionsHelper.build(ImageOptionsHelper.configure(options, ImageScaleType.IN_SAMPLE_POWER_OF_2, true, true));

        Resources resource = activity.getResources();
        arrowDrawable = resource.getDrawable(R.drawable.right_white);
        arrowDrawable.setBounds(0, 0, DisplayUtil.dip2px(activity, 10.0f), DisplayUtil.dip2px(activity, 16.0f));
        View view = inflater.inflate(R.layout.fragment_download, container, false);
        View topWhite = view.findViewById(R.id.ll_top_white);
        ToolsUtil.setupTopBar(activity, topWhite, true);
        // From API 23 on, the padding view is given exactly the status-bar height and pinned to
        // the top, so the content starts below the bar. On older versions it keeps its inflated
        // size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int statusBarHeight = ToolsUtil.getStatusBarHeight(activity);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            View paddingView = view.findViewById(R.id.v_top_padding);
            paddingView.setLayoutParams(params);
        }
        // The same ll_top_white view passed to setupTopBar above is kept as the top bar. Its alpha
        // later decides the status-bar color in updateTopBarColor.
        topBar = (RelativeLayout) view.findViewById(R.id.ll_top_white);
        topBar.setOnClickListener(new TopBarClickListener(this));
        // Each top icon has a grey copy and a plain copy. The grey set gets its listeners here and
        // the plain set further down, each listener holding this fragment.
        this.settingGreyIcon = (ImageView) view.findViewById(R.id.iv_top_setting_grey);
        this.settingGreyIcon.setOnClickListener(new SettingGreyClickListener(this));
        this.serviceGreyIcon = (ImageView) view.findViewById(R.id.iv_top_service_grey);
        this.serviceGreyIcon.setOnClickListener(new ServiceGreyClickListener(this));
        this.integralGreyIcon = (ImageView) view.findViewById(R.id.iv_top_integral_grey);
        this.integralGreyIcon.setOnClickListener(new IntegralGreyClickListener(this));
        this.messageGreyIcon = (ImageView) view.findViewById(R.id.iv_top_message_grey);
        this.messageGreyIcon.setOnClickListener(new MessageGreyClickListener(this));
        View localView = view.findViewById(R.id.set_redpoint);
        localView = view.findViewById(R.id.set_redpoint2);
        TextView msgRedPoint = (TextView) view.findViewById(R.id.msg_redpoint);
        msgRedPoint = (TextView) view.findViewById(R.id.msg_redpoint2);
        userTopView = view.findViewById(R.id.rl_user_top);
        userTopView.setOnClickListener(new UserTopClickListener(this));
        // Both VIP buy labels get their own listeners. refreshUserInfo always makes exactly one of
        // them visible, depending on VIP state.
        TextView vipBuyTextView1 = (TextView) userTopView.findViewById(R.id.tv_vip_buy1);
        TextView vipBuyTextView2 = (TextView) userTopView.findViewById(R.id.tv_vip_buy2);
        vipBuyTextView1.setOnClickListener(new VipBuyFirstClickListener(this));
        vipBuyTextView2.setOnClickListener(new VipBuySecondClickListener(this));
        this.settingIcon = (ImageView) view.findViewById(R.id.iv_top_setting);
        this.settingIcon.setOnClickListener(new SettingClickListener(this));
        this.messageIcon = (ImageView) view.findViewById(R.id.iv_top_message);
        this.messageIcon.setOnClickListener(new MessageClickListener(this));
        this.serviceIcon = (ImageView) view.findViewById(R.id.iv_top_service);
        // The service icon is made visible and the integral icon hidden here, whatever the layout
        // itself sets.
        this.serviceIcon.setVisibility(View.VISIBLE);
        this.serviceIcon.setOnClickListener(new ServiceClickListener(this));
        this.integralIcon = (ImageView) view.findViewById(R.id.iv_top_integral);
        this.integralIcon.setVisibility(View.GONE);
        this.infoReadText = (TextView) view.findViewById(R.id.tab_info_read);
        LinearLayout viewContainer = (LinearLayout) view.findViewById(R.id.view_container);
        LinearLayout countMoneyLayout = (LinearLayout) view.findViewById(R.id.ll_count_money);
        countMoneyLayout.setOnClickListener(new CountMoneyClickListener(this));
        this.countMoneyText = (TextView) countMoneyLayout.findViewById(R.id.count_money);
        // Each tab row fills the shared tab_icon, tab_name and tab_extra ids inside its own
        // layout. A missing child throws an exception that is only logged, so one bad row does not
        // stop the rest of the view from being built.
        try {
            ImageView tabIcon = (ImageView) countMoneyLayout.findViewById(R.id.tab_icon);
            this.imageLoader.displayImage(ApiUrls.RECHARGE_ICON_URL, tabIcon, this.tabIconOptions);
            TextView tabName = (TextView) countMoneyLayout.findViewById(R.id.tab_name);
            tabName.setText("我要充值");
            View countInfo = countMoneyLayout.findViewById(R.id.count_info);
            countInfo.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.scrollView = (ObservableScrollView) view.findViewById(R.id.scroll_view);
        this.scrollView.setScrollViewListener(new ScrollChangeListener(this));
        View buyLayout = view.findViewById(R.id.rl_tab_buy);
        buyLayout.setOnClickListener(new BuyTabClickListener(this));
        View readingLayout = view.findViewById(R.id.rl_tab_reading);
        readingLayout.setOnClickListener(new ReadingTabClickListener(this));
        LinearLayout messageLayout = (LinearLayout) view.findViewById(R.id.ll_my_message);
        messageLayout.setOnClickListener(new MyMessageClickListener(this));
        try {
            ImageView messageIcon = (ImageView) messageLayout.findViewById(R.id.tab_icon);
            this.imageLoader.displayImage(ApiUrls.MESSAGE_ICON_URL, messageIcon, this.tabIconOptions);
            TextView messageName = (TextView) messageLayout.findViewById(R.id.tab_name);
            messageName.setText("我的消息");
            TextView messageExtra = (TextView) messageLayout.findViewById(R.id.tab_extra);
            messageExtra.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The settings row gets its click listener after its try block, so the listener is
        // attached even when filling the row throws.
        LinearLayout settingLayout = (LinearLayout) view.findViewById(R.id.ll_setting);
        try {
            ImageView settingIcon = (ImageView) settingLayout.findViewById(R.id.tab_icon);
            this.imageLoader.displayImage(ApiUrls.SETTING_ICON_URL, settingIcon, this.tabIconOptions);
            TextView settingName = (TextView) settingLayout.findViewById(R.id.tab_name);
            settingName.setText("设置");
            TextView settingExtra = (TextView) settingLayout.findViewById(R.id.tab_extra);
            settingExtra.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        settingLayout.setOnClickListener(new SettingTabClickListener(this));
        LinearLayout moreAppLayout = (LinearLayout) view.findViewById(R.id.ll_more_app);
        boolean showMoreApp = false;
        // The more-apps row is shown only when a first-open time is stored and more than a day has
        // passed since it. With no stored value, its visibility stays as inflated.
        String firstOpenTime = PrefsUtil.getString(activity, "firstOpenTime");
        if (TextUtils.isEmpty(firstOpenTime)) {
            showMoreApp = false;
        } else {
            long currentTime = System.currentTimeMillis();
            // For example, a stored 1000 with the current time at 86401001 gives a difference of
            // 86400001, so the row shows; exactly 86400000 does not. A non-numeric stored value
            // makes parseLong throw, and nothing in this method catches it.
            long openTime = Long.parseLong(firstOpenTime);
            // shown only once a day has passed since the first launch
            if (currentTime - openTime > 86400000L) {
                showMoreApp = true;
            }
        }
        if (showMoreApp) {
            moreAppLayout.setVisibility(View.VISIBLE);
        }
        // The more-apps listener is attached whether or not the row was made visible.
        moreAppLayout.setOnClickListener(new MoreQuestionBankClickListener(this));
        try {
            ImageView moreAppIcon = (ImageView) moreAppLayout.findViewById(R.id.tab_icon);
            this.imageLoader.displayImage(ApiUrls.MORE_APP_ICON_URL, moreAppIcon, this.tabIconOptions);
            TextView moreAppName = (TextView) moreAppLayout.findViewById(R.id.tab_name);
            moreAppName.setText("更多题库");
            TextView extraText = (TextView) moreAppLayout.findViewById(R.id.tab_extra);
            extraText.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * These fields are declared after onCreateView but are all assigned inside it.
     */
    public DisplayImageOptions tabIconOptions;
    /**
     * Balance text, which listeners reach through getCountMoneyText.
     */
    public TextView countMoneyText;
    public ImageView integralIcon;
    public TextView infoReadText;
    public ObservableScrollView scrollView;

    @Override
    public void onResume() {
        super.onResume();
        // Any exception from loading account info is swallowed, so resuming the screen does not
        // fail because of it.
        try {
            this.loadAccountInfo();
        } catch (Exception e) {
        }
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
    }

    public void clearState() {
    }

    /**
     * Sends a POST to the user API with the method name, the user id and a token. The token is a
     * digest of the method, the id and a fixed suffix. The reply goes to AccountInfoListener, with
     * this fragment and the id, and a failure goes to AccountInfoErrorListener.
     */
    public final void loadAccountInfo() {
        String userID = PrefsUtil.getUserId(activity);
        // Without a stored user id no request is sent, so this path leaves the header untouched.
        if (TextUtils.isEmpty(userID)) {
            return;
        }
        // Cancels any request still tagged with the header view before queuing a new one, so
        // repeated resumes leave at most one of these requests in the queue.
        SCApplication.requestQueue.cancelAll(this.userTopView);
        Map params = new HashMap();
        params.put("userID", userID);
        String method = "GetAccountInfo";
        // The parts are joined with underscores, so user 42 gives "GetAccountInfo_42_" followed by
        // the suffix, and that string is what gets digested.
        String tokenStr = method + "_" + userID + "_YOUR_TOKEN_SALT";
        String token = FileVerifier.digest(tokenStr);
        params.put("token", token);
        params.put("method", method);
        String url = ApiUrls.USER_API_URL;
        int requestMethod = Request.Method.POST;
        AccountInfoListener listener = new AccountInfoListener(this, userID);
        AccountInfoErrorListener errorListener = new AccountInfoErrorListener(this);
        ApiRequest request = new ApiRequest(params, requestMethod, url, listener, errorListener);
        request.setTag(this.userTopView);
        SCApplication.requestQueue.add(request);
    }

    /**
     * Redraws the header from stored values. It returns early when there is no user id or no
     * header view yet. Any exception is logged, so a header that was only partly updated can
     * remain.
     */
    public final void refreshUserInfo() {
        try {
            String userID = PrefsUtil.getUserId(activity);
            if (TextUtils.isEmpty(userID)) {
                return;
            }
            if (this.userTopView == null) {
                return;
            }
            CircleImageView headImageView = (CircleImageView) this.userTopView.findViewById(R.id.user_top_head);
            ImageView certifyImageView = (ImageView) this.userTopView.findViewById(R.id.iv_certify);
            TextView userNameView = (TextView) this.userTopView.findViewById(R.id.user_top_name);
            TextView goLoginView = (TextView) this.userTopView.findViewById(R.id.tv_goLogin);
            TextView userInfoView = (TextView) this.userTopView.findViewById(R.id.tv_user_info);
            TextView vipLogoView = (TextView) this.userTopView.findViewById(R.id.tv_vip_logo);
            String headUrl = PrefsUtil.getHeadUrl(activity);

            // The avatar reloads only when its URL differs from the one kept in the view's tag, so
            // repeated refreshes do not restart the same image load.
            if (headImageView.getTag() == null || !headUrl.equals(headImageView.getTag())) {
                this.imageLoader.displayImage(headUrl, headImageView, this.avatarOptions);
                headImageView.setTag(headUrl);
            }

            // Guests see the login prompt with the arrow, a cleared name and a guest label
            // followed by their nickname. Signed-in users see their nickname, or their real name
            // when the nickname is null or empty.
            if (PrefsUtil.isGuest(activity)) {
                goLoginView.setText("登录/注册");
                goLoginView.setCompoundDrawables(null, null, this.arrowDrawable, null);
                userNameView.setText("");
                String userNameDisplay = "游客 " + PrefsUtil.getNickName(activity);
                userInfoView.setText(userNameDisplay);
                userInfoView.setCompoundDrawables(null, null, null, null);
            } else {
                goLoginView.setText("");
                goLoginView.setCompoundDrawables(null, null, null, null);
                String realName = PrefsUtil.getRealName(activity);
                String nickName = PrefsUtil.getNickName(activity);
                if (nickName == null || nickName.equals("")) {
                    userNameView.setText(realName);
                } else {
                    userNameView.setText(nickName);
                }
            }

            ProductBean productBean = ToolsUtil.getLastProduct(activity);
            // With no last product, or a product without a name, the reading row shows a "no
            // record" text instead.
            if (productBean == null || TextUtils.isEmpty(productBean.getName())) {
                this.infoReadText.setText("暂无记录");
            } else {
                this.infoReadText.setText(productBean.getName());
            }
            ImageView vipLogoIcon = (ImageView) this.userTopView.findViewById(R.id.iv_vip_logo);
            TextView vipBuy1Text = (TextView) this.userTopView.findViewById(R.id.tv_vip_buy1);
            TextView vipBuy2Text = (TextView) this.userTopView.findViewById(R.id.tv_vip_buy2);
            // VIP state is checked in this order. A non-empty expiry date counts as active and
            // shows that date with an expiry suffix, and it wins even if isVipExpired would also
            // be true. Failing that, an expired VIP gets the expired logo and text. Otherwise the
            // logo is hidden and non-guests see a not-yet-opened prompt built from the VIP name,
            // while guests keep the guest label set above.
            String expireDate = PrefsUtil.getVipExpireDate(activity);
            if (!TextUtils.isEmpty(expireDate)) {
                vipLogoIcon.setVisibility(View.VISIBLE);
                vipLogoIcon.setImageResource(R.drawable.iv_vip_logo);
                vipBuy1Text.setVisibility(View.GONE);
                vipBuy2Text.setVisibility(View.VISIBLE);
                String userInfo = "" + expireDate + "到期";
                userInfoView.setText(userInfo);
                vipLogoView.setVisibility(View.VISIBLE);
                vipLogoView.setTextColor(-6724324);
                vipLogoView.setBackgroundResource(R.drawable.vip_bg_info_2);
            } else
                if (PrefsUtil.isVipExpired(activity)) {
                    vipLogoIcon.setVisibility(View.VISIBLE);
                    vipLogoIcon.setImageResource(R.drawable.iv_vip_logo_out);
                    vipBuy1Text.setVisibility(View.GONE);
                    vipBuy2Text.setVisibility(View.VISIBLE);
                    userInfoView.setText("已过期");
                    vipLogoView.setVisibility(View.VISIBLE);
                    vipLogoView.setTextColor(-7829368);
                    vipLogoView.setBackgroundResource(R.drawable.vip_bg_info_3);
                } else {
                    vipLogoIcon.setVisibility(View.GONE);
                    if (!PrefsUtil.isGuest(activity)) {
                        String promptText = ToolsUtil.getVipName(activity);
                        String userInfoText = "尚未开通" + promptText;
                        userInfoView.setText(userInfoText);
                    }
                    vipLogoView.setVisibility(View.GONE);
                    vipBuy1Text.setVisibility(View.VISIBLE);
                    vipBuy2Text.setVisibility(View.GONE);
                }
            // Theme errors are caught on their own, so the VIP title update below still runs.
            try {
                ToolsUtil.applyTheme(activity, activity.getWindow().getDecorView());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A stored VIP title replaces the logo text in every branch, even when that view has
            // just been hidden.
            String vipTitle = PrefsUtil.getVipTitle(activity);
            if (!TextUtils.isEmpty(vipTitle)) {
                vipLogoView.setText(vipTitle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the status-bar color from the top bar's alpha with an exact float comparison: only an
     * alpha of exactly 0 gets the fixed color value, so an alpha of 0.01 already gives white.
     * Before onCreateView, the null top bar throws and the exception is only logged.
     */
    public void updateTopBarColor() {
        try {
            if (this.topBar.getAlpha() == 0.0F) {
                ToolsUtil.setStatusBarColor(this.activity, -1426902);
            } else {
                ToolsUtil.setStatusBarColor(this.activity, Color.WHITE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
