package app.listener;

import app.common.helper.DisplayUtil;
import app.common.util.ApiUrls;

import android.view.View;

import com.example.stk.BookInfoActivity;

public class CopyrightClickListener implements View.OnClickListener {
    public final BookInfoActivity activity;

    public CopyrightClickListener(BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String url = ApiUrls.pageBaseUrl + "/lightPages/copyrightDetail.html?ebookId=" + BookInfoActivity.getBookInfo(activity).getId();
        DisplayUtil.openWebPage(BookInfoActivity.getActivity(activity), url, "");
    }
}
