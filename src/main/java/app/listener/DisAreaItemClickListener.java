/*
 * Handles a tap in the area list, which works in two stages: on the province list it opens a
 * second instance of this screen that lists the province's cities, and on the city list it returns
 * the tapped city.
 */
package app.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.example.stk.DisAreaActivity;
import com.tools.bean.AreaEntity;

/**
 * A province opens its cities; a city is returned as "city".
 */
public class DisAreaItemClickListener implements AdapterView.OnItemClickListener {
    public final DisAreaActivity activity;

    public DisAreaItemClickListener(DisAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the screen's area list directly, so that list must be in the same
        // order as the rows shown.
        AreaEntity area = (AreaEntity) DisAreaActivity.getAreaList(activity).get(position);
        Activity a = DisAreaActivity.getActivity(activity);
        if ("province".equals(DisAreaActivity.getType(activity))) {
            DisAreaActivity.setSelectedArea(activity, area);
            Intent in = new Intent(a, DisAreaActivity.class);
            in.putExtra("list", area.cities);
            in.putExtra("type", "city");
            // tempCode is passed on to the city screen unchanged.
            in.putExtra("tempCode", DisAreaActivity.getTempCode(activity));
            // Request 1 sends the city screen's result back to this province screen.
            a.startActivityForResult(in, 1);
        } else {
            a.setResult(Activity.RESULT_OK, new Intent().putExtra("city", area));
            a.finish();
        }
    }
}
