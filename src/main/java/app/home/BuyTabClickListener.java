/*
 * A tap opens DownloadActivity_V2 from the fragment's activity, which serves as both the intent's
 * context and its starter, so the fragment must be attached when it is tapped.
 */
package app.home;

import android.content.Intent;
import android.view.View;

import com.example.stk.DownloadActivity_V2;

/**
 * Opens the user's bought books and gifts.
 */
public class BuyTabClickListener implements View.OnClickListener {

	public final UserCenterFragment fragment;

	public BuyTabClickListener(UserCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		UserCenterFragment.getActivity(fragment).startActivity(new Intent(UserCenterFragment.getActivity(fragment), DownloadActivity_V2.class));
	}
}
