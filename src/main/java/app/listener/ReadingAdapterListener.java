/*
 * Links AdapterLoader to the reading screen: selecting an item refreshes the page. Data is set or
 * appended only on a ReadingAdapter, and any other adapter is ignored.
 */
package app.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.example.stk.ReadingActivity;

import java.util.ArrayList;

import app.adapter.AdapterLoader;

public class ReadingAdapterListener implements AdapterLoader.AdapterCallback{

    public final ReadingActivity activity;

    public ReadingAdapterListener(ReadingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        ReadingActivity.refreshPage(activity);
    }

    @Override
    public void setAdapterData(RecyclerView.Adapter adapter, Object data) {
        // The raw ArrayList cast is unchecked, and data that is not an ArrayList throws
        // ClassCastException here.
        if (adapter instanceof ReadingActivity.ReadingAdapter) {
            ((ReadingActivity.ReadingAdapter) adapter).data = (ArrayList) data;
        }
    }

    @Override
    public void appendAdapterData(RecyclerView.Adapter adapter, Object data) {
        if (adapter instanceof ReadingActivity.ReadingAdapter) {
            ((ReadingActivity.ReadingAdapter) adapter).append((ArrayList) data);
        }
    }
}
