package app.home;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Without the server the header shows what was stored last.
 */
public class AccountInfoErrorListener implements Response.ErrorListener {
    public final UserCenterFragment fragment;

    public AccountInfoErrorListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        UserCenterFragment.callRefreshUserInfo(fragment);
    }
}
