/*
 * Error listener that drops every Volley error without logging, retrying or notifying anyone.
 */
package app.paper.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 统计错误监听器
 */
public final class StatsErrorListener implements Response.ErrorListener {
    
    public StatsErrorListener() {
    }
    
    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
