package app.home;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.example.stk.EditDataActivity;
import com.example.stk.OneKeyRegisterActivity;

import app.common.util.PrefsUtil;

/**
 * The header opens the profile of the stored user (a guest is asked there to register), or the
 * login/registration when nobody is logged in.
 */
public class UserTopClickListener implements View.OnClickListener {
    public final UserCenterFragment fragment;

    public UserTopClickListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Activity a = UserCenterFragment.getActivity(fragment);
        if (!TextUtils.isEmpty(PrefsUtil.getUserId(a))) {
            a.startActivity(new Intent(a, EditDataActivity.class));
        } else {
            a.startActivity(new Intent(a, OneKeyRegisterActivity.class));
        }
    }
}
