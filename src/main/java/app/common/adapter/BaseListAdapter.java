package app.common.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** A list adapter over a list of items (the buttons of a bottom sheet); subclasses draw a row. */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    public final List<T> items = new ArrayList<>();

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
