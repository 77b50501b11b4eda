/*
 * Handles the account-info reply: it decodes it and, when result is 1 and the fragment still has
 * an activity, copies eight account fields into preferences and shows the balance. The header is
 * redrawn in every case.
 */
package app.home;

import android.app.Activity;

import com.android.volley.Response;

import org.json.JSONObject;

import app.common.helper.DisplayUtil;
import app.common.net.ResponseParser;
import app.common.util.PrefsUtil;

/**
 * Stores the account that GetAccountInfo answers (names, head, phone, guest and VIP state), shows
 * the balance and redraws the header.
 */
public class AccountInfoListener implements Response.Listener<String> {
    public final UserCenterFragment fragment;
    public final String userID;

    public AccountInfoListener(UserCenterFragment fragment, String userID) {
        this.fragment = fragment;
        this.userID = userID;
    }

    @Override
    public void onResponse(String response) {
        JSONObject json = DisplayUtil.parseJson(ResponseParser.decode(response));
        Activity a = UserCenterFragment.getActivity(fragment);
        // A missing result counts as 0; a null activity skips the storing, since preferences are
        // written through it.
        if (a != null && DisplayUtil.getJsonValue(json, "result", Integer.valueOf(0)).intValue() == 1) {
            String[] keys = {"nickName", "realName", "headPic", "phone", "isTourist", "vipExpireDate", "vipExpired", "vipTitle"};
            for (String key : keys) {
                // optString gives "" for an absent key, so a missing field overwrites the stored
                // one with an empty string.
                PrefsUtil.putString(a, key, json.optString(key));
            }
            UserCenterFragment.getCountMoneyText(fragment).setText(json.optString("balance"));
        }
        // This also runs on a failed result, so the header then shows the stored values.
        UserCenterFragment.callRefreshUserInfo(fragment);
    }
}
