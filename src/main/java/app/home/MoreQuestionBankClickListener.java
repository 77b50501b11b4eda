/*
 * On click, opens the ApiUrls.MORE_QUESTION_BANK page through DisplayUtil in the activity of the
 * fragment this listener was built with, titled "更多题库".
 */
package app.home;

import app.common.helper.DisplayUtil;
import app.common.util.ApiUrls;

import android.view.View;

public class MoreQuestionBankClickListener implements View.OnClickListener {
	
	public final UserCenterFragment fragment;
	
	public MoreQuestionBankClickListener(UserCenterFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void onClick(View v) {
		DisplayUtil.openWebPage(UserCenterFragment.getActivity(fragment),
				ApiUrls.MORE_QUESTION_BANK, "更多题库");
	}

}
