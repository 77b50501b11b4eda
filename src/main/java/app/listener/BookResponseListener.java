/*
 * Handles a Volley string reply for book content. The body is decoded and parsed into a book for
 * the stored key, then cached. The book is then either shown as a track or used to refresh one
 * adapter row. If the parse yields nothing or anything throws, a no-data message is shown and the
 * loading dialog is closed.
 */
package app.listener;

import com.android.volley.Response;
import com.example.stk.ReadingActivity;
import com.tools.bean.BookBean;
import com.tools.bean.TrackEntity;

import app.common.net.ApiRequest;
import app.common.net.ResponseParser;

public class BookResponseListener implements Response.Listener<String> {
    public final ReadingActivity activity;
    public final String key;
    public final boolean fromCache;
    public final TrackEntity track;
    public final int position;
    /**
     * The key, the fromCache flag, the track and the position are captured when the request is
     * made, so the later reply is applied to the same item.
     */
    public BookResponseListener(ReadingActivity activity, String key, boolean fromCache, TrackEntity track, int position) {
        this.activity = activity;
        this.key = key;
        this.fromCache = fromCache;
        this.track = track;
        this.position = position;
    }

    @Override
    public void onResponse(String response) {
        try {
            response = ResponseParser.decode(response);
            BookBean book = ResponseParser.parseBook(response, key);
            if (book != null) {
                // The book is cached under the key with a "1_" prefix, e.g. key 42 is stored as
                // 1_42.
                ReadingActivity.getBookCache(activity).put("1_" + key, book);
                // A cached request shows the track directly; otherwise only the row at the stored
                // position is redrawn, not the whole list.
                if (fromCache) ReadingActivity.showTrack(activity, track, position);
                else ReadingActivity.getAdapter(activity).notifyItemChanged(position);
            } else ApiRequest.showNoData(ReadingActivity.getActivity(activity));
            // Closes the loading dialog after both success and no-data; a thrown exception is
            // taken as no data.
            if (ReadingActivity.getLoadingDialog(activity) != null && ReadingActivity.getLoadingDialog(activity).isShowing()) ReadingActivity.getLoadingDialog(activity).dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            ApiRequest.showNoData(ReadingActivity.getActivity(activity));
            ReadingActivity.getLoadingDialog(activity).dismiss();
        }
    }
}
