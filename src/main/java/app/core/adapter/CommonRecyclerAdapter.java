package app.core.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A list adapter over items: subclasses give the layout, find the views once, bind an item. bindData
 * gets the item's view type as its third argument; onItemClick gets the item's position.
 */
public abstract class CommonRecyclerAdapter extends RecyclerView.Adapter<CommonRecyclerAdapter.ViewHolder> {
    public final Activity context;
    public ArrayList items;
    /** A click on a view whose tag under its own id is its holder. */
    public View.OnClickListener clickListener = v -> {
        ViewHolder holder = (ViewHolder) v.getTag(v.getId());
        int position = holder.getAdapterPosition();
        if (position >= 0) onItemClick(v, holder, items.get(position), position);
    };

    public CommonRecyclerAdapter(Activity context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    public abstract int getLayoutId(int viewType);

    public abstract void initViews(ViewHolder holder, View itemView, int viewType);

    public abstract void bindData(ViewHolder holder, Object data, int viewType);

    public abstract void onItemClick(View view, ViewHolder holder, Object data, int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(getLayoutId(viewType), parent, false);
        ViewHolder holder = new ViewHolder(view);
        initViews(holder, view, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindData(holder, items.get(position), getItemViewType(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public Map<String, View> views = new HashMap<>();

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
