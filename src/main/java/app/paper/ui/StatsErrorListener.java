package app.paper.ui;

import app.common.util.AppConfig2;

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
        String msg = error.getMessage();
        
        try {
            int logLevel = AppConfig2.logLevel;
            int errorLevel = AppConfig2.errorLevel;
        } catch (Exception ignored) {}
    }
}
