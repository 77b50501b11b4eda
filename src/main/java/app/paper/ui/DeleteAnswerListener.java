/*
 * Decodes a delete-answer reply and reads its integer result and data fields; no state is changed.
 */
package app.paper.ui;

import app.common.net.ResponseParser;

import android.app.Activity;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除答案监听器
 */
public final class DeleteAnswerListener implements Response.Listener<String> {
    public final Activity activity;
    
    public DeleteAnswerListener(Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onResponse(String response) {
        try {
            String decrypted = ResponseParser.decode(response);
            
            JSONObject json = new JSONObject(decrypted);
            int result = json.getInt("result");
            int data = json.getInt("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
