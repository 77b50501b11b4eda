/*
 * Item click handler for a list on the main screen: it reads the clicked AppCourse from the
 * adapter and starts DoTiKuActivity with that course's name and id.
 */
package app.listener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.example.stk.DoTiKuActivity;
import com.example.stk.MainActivity;
import com.tools.bean.AppCourse;

/**
 * Opens the clicked course's question bank, with the course's name and id in the "bundle" extra.
 */
public class CourseClickListener implements AdapterView.OnItemClickListener {
    public final MainActivity activity;

    public CourseClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast throws ClassCastException if the adapter returns anything other than an
        // AppCourse at this position.
        AppCourse course = (AppCourse) parent.getItemAtPosition(position);
        // Name and id are nested in a Bundle under "questionName" and "questionID", sent as the
        // single extra "bundle", so the receiver must read them with getBundleExtra.
        Bundle bundle = new Bundle();
        bundle.putString("questionName", course.name);
        bundle.putString("questionID", course.id);
        Intent intent = new Intent(MainActivity.getActivity(activity), DoTiKuActivity.class);
        intent.putExtra("bundle", bundle);
        MainActivity.getActivity(activity).startActivity(intent);
    }
}
