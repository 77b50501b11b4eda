/*
 * Sets up five colour swatches that share one click listener and two backgrounds. It then taps the
 * swatch that matches the saved page colour, so the listener marks it just as a user tap would. A
 * check task is also submitted to the shared executor pool; it can report back through
 * setHasPages.
 */
package com.example.stk;

import app.common.helper.DisplayUtil;
import app.common.util.PrefsUtil;
import app.listener.ColorSelectListener;
import app.listener.ColorSettingClickListener;
import app.listener.SetPageCheckTask;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.shengcai.yjjzs.R;

/**
 * The paper screen's page colour: five swatches, the chosen one marked and saved.
 */
public class SetPageActivity extends BasePermissionActivity {
    /** The page colours of swatches 0 to 4, as the paper screen knows them. */
    public static final String[] COLORS = {"#f5f5f5", "#13191d", "#faf5ed", "#ceebce", "#d4daee"};
    /**
     * Held only as Object here; it is built with this activity and kept for the life of the
     * screen.
     */
    public Object colorSelectListener;
    public ImageView[] colorViews = new ImageView[5];
    public boolean hasPages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_page);
        setupTopBar(true, "页面颜色", "", false);
        colorSelectListener = new ColorSelectListener(this);
        // The ids follow the order of COLORS, so swatch i is the colour COLORS[i].
        int[] ids = {R.id.setting_color_bg0, R.id.setting_color_bg1, R.id.setting_color_bg2, R.id.setting_color_bg3, R.id.setting_color_bg4};
        GradientDrawable selected = new GradientDrawable();
        selected.setColor(0xFFF5F5F5);
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(0xFF13191D);
        ColorSettingClickListener listener = new ColorSettingClickListener(this, selected, normal);
        for (int i = 0; i < 5; i++) {
            colorViews[i] = findViewById(ids[i]);
            // Every swatch starts with tag 0 before the programmatic click below.
            colorViews[i].setTag(0);
            colorViews[i].setOnClickListener(listener);
        }
        // Only the first two swatches get these backgrounds up front; the shared listener receives
        // both drawables for later changes.
        colorViews[0].setBackground(selected);
        colorViews[1].setBackground(normal);
        // The saved colour must be one of COLORS, because indexOf returns -1 otherwise and the
        // array access throws. For example, "#faf5ed" gives index 2, so colorViews[2] is clicked.
        colorViews[java.util.Arrays.asList(COLORS).indexOf(PrefsUtil.getPageColor(this))].performClick();
        DisplayUtil.getExecutor().pool.submit(new SetPageCheckTask(this));
    }

    public static ImageView getColorView0(SetPageActivity a) {
        return a.colorViews[0];
    }

    public static ImageView getColorView1(SetPageActivity a) {
        return a.colorViews[1];
    }

    public static ImageView getColorView2(SetPageActivity a) {
        return a.colorViews[2];
    }

    public static ImageView getColorView3(SetPageActivity a) {
        return a.colorViews[3];
    }

    public static ImageView getColorView4(SetPageActivity a) {
        return a.colorViews[4];
    }

    /**
     * Returns the stored value so a caller can use it inside an expression.
     */
    public static boolean setHasPages(SetPageActivity a, boolean hasPages) {
        a.hasPages = hasPages;
        return hasPages;
    }
}
