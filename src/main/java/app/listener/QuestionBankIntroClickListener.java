/*
 * Reads the intro from the item's DownloadInfo and, when it is not empty, shows it through
 * DisplayUtil.showInfo with the title "简介".
 */
package app.listener;

import android.text.TextUtils;
import android.view.View;

import com.example.stk.QTBookActivity;
import com.tools.bean.ChildEntity;

import app.paper.model.DownloadInfo;
import app.common.helper.DisplayUtil;

/**
 * Opens the intro text of one question-bank item in an info box.
 */
public class QuestionBankIntroClickListener implements View.OnClickListener{

    public final QTBookActivity.QTBookHost host;
    public final ChildEntity item;

    public QuestionBankIntroClickListener(QTBookActivity.QTBookHost host, ChildEntity item){
        this.host = host;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        DownloadInfo bookInfo = item.info;
        // TextUtils.isEmpty treats null and "" alike, so a click on an item with no intro does
        // nothing.
        if(!TextUtils.isEmpty(bookInfo.intro)) {
            DisplayUtil.showInfo(QTBookActivity.getActivity(host.activity), bookInfo.intro, "简介");
        }
    }
}
