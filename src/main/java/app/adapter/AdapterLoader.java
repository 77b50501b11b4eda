package app.adapter;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.example.stk.SCApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.common.net.ApiRequest;

/**
 * Fills a list a page at a time from the server (url with the params, page and pageSize; the
 * answer's "list" and "pageCount"): the first page sets the adapter's data, a later one, asked for
 * when the list is scrolled to its end, is appended. Selecting another tab (select) starts again.
 */
public class AdapterLoader extends RecyclerView.OnScrollListener {
    public interface AdapterCallback {
        void onItemSelected(int position);

        void setAdapterData(RecyclerView.Adapter adapter, Object data);

        void appendAdapterData(RecyclerView.Adapter adapter, Object data);
    }

    public static final int PAGE_SIZE = 10;
    public final Activity activity;
    public final RecyclerView.Adapter adapter;
    public final AdapterCallback callback;
    public final String url;
    public Map<String, String> params = new HashMap<>();
    public int selected = -1;
    public int page, pageCount;
    public boolean loading;

    public AdapterLoader(Activity activity, RecyclerView recyclerView, RecyclerView.Adapter adapter, String url, AdapterCallback callback) {
        this.activity = activity;
        this.adapter = adapter;
        this.url = url;
        this.callback = callback;
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(this);
    }

    public void select(int position) {
        if (position == selected) return;
        selected = position;
        callback.onItemSelected(position);
    }

    /** Asks for a page; the list shows it when it comes, an error leaves the list as it is. */
    public void load(int page, Map<String, String> params) {
        this.params = params;
        loading = true;
        Map<String, String> form = new HashMap<>(params);
        form.put("page", String.valueOf(page));
        form.put("pageSize", String.valueOf(PAGE_SIZE));
        SCApplication.requestQueue.add(new ApiRequest(form, Request.Method.POST, url, response -> {
            loading = false;
            try {
                JSONObject json = new JSONObject(response);
                JSONArray list = json.getJSONArray("list");
                ArrayList<Object> items = new ArrayList<>();
                for (int i = 0; i < list.length(); i++) items.add(item(list.getJSONObject(i)));
                this.page = page;
                pageCount = json.optInt("pageCount");
                if (page == 1) callback.setAdapterData(adapter, items);
                else callback.appendAdapterData(adapter, items);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            loading = false;
            ApiRequest.showRetry(activity);
        }));
    }

    /** A row of the list from its JSON; a list of its own rows overrides this. */
    public Object item(JSONObject json) throws Exception {
        return json;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (!loading && page > 0 && page < pageCount && !recyclerView.canScrollVertically(1)) load(page + 1, params);
    }
}
