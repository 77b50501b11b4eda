package app.listener;

import android.view.View;

import app.common.util.PrefsUtil;

import com.example.stk.SetPageActivity;
import com.shengcai.yjjzs.R;

/**
 * Saves the page colour of the swatch chosen in SetPageActivity; the paper screen draws its pages
 * in it.
 */
public class ColorSelectListener {
    public final SetPageActivity activity;

    public ColorSelectListener(SetPageActivity activity) {
        this.activity = activity;
    }

    public void onSelect(View v, boolean selected) {
        int[] ids = {R.id.setting_color_bg0, R.id.setting_color_bg1, R.id.setting_color_bg2, R.id.setting_color_bg3, R.id.setting_color_bg4};
        for (int i = 0; i < ids.length; i++) {
            if (selected && v.getId() == ids[i]) {
                PrefsUtil.setPageColor(activity, SetPageActivity.COLORS[i]);
            }
        }
    }
}
