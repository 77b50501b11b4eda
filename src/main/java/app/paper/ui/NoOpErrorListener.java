/*
 * Error listener for requests whose failures need no handling; every Volley error is ignored.
 */
package app.paper.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 空操作错误监听器
 */
public final class NoOpErrorListener implements Response.ErrorListener {
    
    public NoOpErrorListener() {
    }
    
    @Override
    public void onErrorResponse(VolleyError error) {
        // 不做任何处理
    }
}
