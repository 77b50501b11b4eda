/*
 * Volley success handler for a download-info request. It decodes the response text, parses it into
 * a DownloadInfo, and caches that in the activity's map under "3_" plus the cache key. When asked,
 * it then starts the download with the JSON data given at construction. A null parse result shows
 * a data error instead. The loading dialog is dismissed both after normal handling and in the
 * exception path.
 */
package app.listener;

import app.paper.model.DownloadInfo;
import app.common.net.ApiRequest;
import app.common.net.ResponseParser;

import com.android.volley.Response;
import com.example.stk.DownloadActivity_V2;

import org.json.JSONObject;

public class DownloadResponseListener implements Response.Listener {
    public final DownloadActivity_V2 activity;
    public final String cacheKey;
    /**
     * When true, a successful parse goes straight on to startDownload. When false, the info is
     * only cached.
     */
    public final boolean startAfterSuccess;
    public final JSONObject jsonData;

    public DownloadResponseListener(DownloadActivity_V2 activity_, String cacheKey_, boolean startAfterSuccess_, JSONObject data) {
        this.activity = activity_;
        this.cacheKey = cacheKey_;
        this.startAfterSuccess = startAfterSuccess_;
        this.jsonData = data;
    }

    @Override
    public void onResponse(Object response) {
        // The response is cast to String, so the request must deliver its body as text.
        final String responseText = (String) response;
        try {
            final String originalJsonData = ResponseParser.decode(responseText);
            final DownloadInfo downloadInfo = ResponseParser.parseDownloadInfo(activity.activity, originalJsonData);
            if (downloadInfo != null) {
                // The "3_" prefix is part of the stored key, so any lookup of this entry must use
                // the same prefix.
                DownloadActivity_V2.getDownloadInfoMap(this.activity).put("3_" + cacheKey, downloadInfo);
                if (startAfterSuccess) {
                    DownloadActivity_V2.startDownload(activity, jsonData);
                }
            } else {
                ApiRequest.showDataError(activity.activity);
            }
            // If decoding or parsing throws, the catch closes the dialog and shows the data error.
            if (DownloadActivity_V2.getLoadingDialog(activity) != null
                    && DownloadActivity_V2.getLoadingDialog(activity).isShowing()) {
                DownloadActivity_V2.getLoadingDialog(activity).dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            DownloadActivity_V2.getLoadingDialog(activity).dismiss();
            ApiRequest.showDataError(activity.activity);
        }
    }
}
