package app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A list adapter over items: a subclass names the item layout, looks its views up once
 * (initViews) and fills them per item, by view type (bindData) or by position (bindItem). A tapped
 * view whose tag under its own id is its ViewHolder reaches onItemClick with the item's position.
 */
public abstract class CommonRecyclerAdapter extends RecyclerView.Adapter<CommonRecyclerAdapter.ViewHolder> {
    public final Context context;
    public ArrayList items;
    /** A click on a view whose tag under its own id is its holder. */
    public View.OnClickListener clickListener = v -> ((ViewHolder) v.getTag(v.getId())).click(v);

    public CommonRecyclerAdapter(Context context, List items) {
        this.context = context;
        this.items = items instanceof ArrayList ? (ArrayList) items : new ArrayList(items);
    }

    public abstract int getLayoutId(int viewType);

    public abstract void initViews(ViewHolder holder, View itemView, int viewType);

    public void bindData(ViewHolder holder, Object data, int viewType) {
    }

    public void bindItem(ViewHolder holder, Object item, int position) {
    }

    public void onItemClick(View view, ViewHolder holder, Object data, int position) {
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(getLayoutId(viewType), parent, false);
        ViewHolder holder = new ViewHolder(view, this);
        initViews(holder, view, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindData(holder, items.get(position), getItemViewType(position));
        bindItem(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public Map<String, View> views = new HashMap<>();
        public final CommonRecyclerAdapter adapter;

        public ViewHolder(View itemView, CommonRecyclerAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
        }

        /** Hands a tap on the item view to the adapter. */
        public void click(View v) {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) adapter.onItemClick(v, this, adapter.items.get(position), position);
        }
    }
}
