/*
 * Opens the item behind a tapped reading-track row. The target is chosen by the type that the
 * adapter reports for the TrackEntity stored in the view's tag.
 */
package app.listener;

import app.common.helper.DisplayUtil;
import app.common.util.ApiUrls;

import android.view.View;

import com.example.stk.ReadingActivity;
import com.tools.bean.TrackEntity;

public class TrackClickListener implements View.OnClickListener {
    public final ReadingActivity.ReadingTrackAdapter adapter;

    public TrackClickListener(ReadingActivity.ReadingTrackAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        try {
            TrackEntity entity = (TrackEntity) view.getTag();
            int type = adapter.getTrackType(entity);
            String url;
            // Types 0 to 3 and 12 open a detail view, 9 opens media, 10 and 13 open the book HTML
            // page, and 11 opens the SKU detail page. Any other type does nothing.
            switch (type) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 12:
                    DisplayUtil.openDetail(ReadingActivity.getActivity(adapter.activity), entity.id);
                    break;
                case 9:
                    DisplayUtil.openMedia(ReadingActivity.getActivity(adapter.activity), entity.id);
                    break;
                case 10:
                case 13:
                    // For example, id 42 gives bookBaseUrl + "/view/book/42.html", shown with the
                    // entity title.
                    url = ApiUrls.bookBaseUrl + "/view/book/" + entity.id + ".html";
                    DisplayUtil.openWebPage(ReadingActivity.getActivity(adapter.activity), url, entity.title);
                    break;
                case 11:
                    url = ApiUrls.bookBaseUrl + "/book/detail/SkuDetail.aspx?id=" + entity.id;
                    DisplayUtil.openWebPage(ReadingActivity.getActivity(adapter.activity), url, entity.title);
                    break;
            }
        } catch (Exception e) {
            // A tag that is not a TrackEntity lands here, and only a stack trace is printed.
            e.printStackTrace();
        }
    }
}
