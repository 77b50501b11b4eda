package app.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.volley.Request;
import com.example.stk.PayActivity;
import com.example.stk.SCApplication;

import java.util.HashMap;
import java.util.Map;

import app.common.net.ApiRequest;
import app.common.net.ResponseParser;
import app.common.util.ApiUrls;
import app.common.util.PrefsUtil;

/**
 * 开通 (shown to a user who is no VIP): the VIP membership (its name and price from the server) is
 * bought on the pay screen.
 */
public class VipBuyFirstClickListener implements View.OnClickListener {
    public final UserCenterFragment fragment;
    /** A renewal of the membership (VipBuySecondClickListener). */
    public boolean isXufei;

    public VipBuyFirstClickListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Activity a = UserCenterFragment.getActivity(fragment);
        Map<String, String> params = new HashMap<>();
        params.put("id", ApiUrls.VIP_ID);
        params.put("userId", PrefsUtil.getUserId(a));
        SCApplication.requestQueue.add(new ApiRequest(params, Request.Method.POST, ApiUrls.BOOK_DETAIL_URL, response -> {
            com.tools.bean.BookBean vip = ResponseParser.parseBook(ResponseParser.decode(response), ApiUrls.VIP_ID);
            if (vip == null) {
                ApiRequest.showNoData(a);
                return;
            }
            a.startActivity(new Intent(a, PayActivity.class).putExtra("bean", vip).putExtra("isxufei", isXufei));
        }, error -> ApiRequest.showNetworkError(a)));
    }
}
