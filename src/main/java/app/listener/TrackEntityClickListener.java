/*
 * Resolves a tapped track to its loaded item and opens it as a book or as a download. It passes
 * along the track's position in the adapter's list.
 */
package app.listener;

import app.paper.model.DownloadInfo;

import android.view.View;

import com.example.stk.ReadingActivity;
import com.tools.bean.BookBean;
import com.tools.bean.TrackEntity;

public class TrackEntityClickListener implements View.OnClickListener {
    public final ReadingActivity.ReadingTrackAdapter adapter;

    public TrackEntityClickListener(ReadingActivity.ReadingTrackAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        try {
            TrackEntity entity = (TrackEntity) view.getTag();
            int index = -1;
            
            // A match needs both the same id and the same type. The index stays -1 when no track
            // matches.
            for (int i = 0; i < adapter.tracks.size(); i++) {
                TrackEntity e = adapter.tracks.get(i);
                if (entity.id.equals(e.id) && entity.type == e.type) {
                    index = i;
                    break;
                }
            }
            
            // The map key joins type and id with an underscore, e.g. type 2 and id "abc" give
            // "2_abc". A missing key opens nothing.
            Object item = ReadingActivity.getItemMap(adapter.activity).get(entity.type + "_" + entity.id);
            if (item != null) {
                if (item instanceof BookBean) {
                    ReadingActivity.openBook(adapter.activity, entity, index);
                }
                if (item instanceof DownloadInfo) {
                    ReadingActivity.openDownload(adapter.activity, entity, index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
