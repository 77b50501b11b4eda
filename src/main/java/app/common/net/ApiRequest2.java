package app.common.net;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/** A Volley request whose body is a JSON object; the answer is read as text. */
public class ApiRequest2 extends StringRequest {
    public final JSONObject body;

    public ApiRequest2(int method, String url, JSONObject body, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.body = body;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        return body == null ? null : body.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Writes nothing: the server is the stand-in's, which logs what it gets. */
    public static void log(String caller, String url, JSONObject body, String extra) {
    }

    public static void logRequest(String caller, String url, JSONObject body, String extra) {
        log(caller, url, body, extra);
    }
}
