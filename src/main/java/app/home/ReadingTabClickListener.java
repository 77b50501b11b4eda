/*
 * A click handler for the user center's reading row: each tap starts ReadingActivity from the
 * activity that hosts the fragment.
 */
package app.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.example.stk.ReadingActivity;

/**
 * The reading row opens the user's reading and browsing history.
 */
public class ReadingTabClickListener implements View.OnClickListener {
    public final UserCenterFragment fragment;

    public ReadingTabClickListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The host activity is looked up on every click rather than kept in a field.
        Activity a = UserCenterFragment.getActivity(fragment);
        a.startActivity(new Intent(a, ReadingActivity.class));
    }
}
