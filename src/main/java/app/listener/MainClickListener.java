/*
 * Click handler that toggles the main screen's menu through the activity's static helper; it keeps
 * no state.
 */
package app.listener;

import android.view.View;

import com.example.stk.MainActivity;

public class MainClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public MainClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.toggleMenu(activity);
    }
}
