/*
 * Handles the reply to a track's download-info request on the reading screen. The body is decoded
 * and parsed into DownloadInfo. A parsed value is cached and is then either played or used to
 * refresh one row, while a null result shows the failure message. The progress dialog is closed at
 * the end of both paths and in the catch.
 */
package app.listener;

import com.android.volley.Response;
import com.example.stk.ReadingActivity;
import com.tools.bean.TrackEntity;

import app.common.net.ApiRequest;
import app.common.net.ResponseParser;
import app.paper.model.DownloadInfo;

public class ReadingResponseListener implements Response.Listener<String>{

    public final ReadingActivity activity;
    public final String key;
    public final boolean play;
    public final TrackEntity entity;
    /**
     * index is both the position passed to playEntity and the adapter row refreshed when play is
     * false.
     */
    public final int index;

    public ReadingResponseListener(ReadingActivity activity, String key, boolean play, TrackEntity entity, int index){
        this.activity = activity;
        this.key = key;
        this.play = play;
        this.entity = entity;
        this.index = index;
    }

    @Override
    public void onResponse(String s) {
        try {
            s = ResponseParser.decode(s);
            DownloadInfo downloadInfo = ResponseParser.parseDownloadInfo(ReadingActivity.getActivity(activity), s);
            if(downloadInfo != null) {
                // Cached under "3_" plus key. play decides between playing the entity now and only
                // refreshing its row.
                ReadingActivity.getCache(activity).put("3_" + key, downloadInfo);
                if(play) {
                    ReadingActivity.playEntity(activity, entity, index);
                }else{
                    ReadingActivity.getAdapter(activity).notifyItemChanged(index);
                }
            }else{
                ApiRequest.showFailure(ReadingActivity.getActivity(activity));
            }
            // Closed on both success and failure; a thrown exception above is taken as a failure.
            if (ReadingActivity.getProgressDialog(activity) != null && ReadingActivity.getProgressDialog(activity).isShowing()) {
                ReadingActivity.getProgressDialog(activity).dismiss();
            }
        }catch (Exception e){
            // Any exception from decoding, parsing, caching or playing ends up here and is shown
            // as the same failure as a null result.
            e.printStackTrace();
            ApiRequest.showFailure(ReadingActivity.getActivity(activity));
            ReadingActivity.getProgressDialog(activity).dismiss();
        }
    }
}
