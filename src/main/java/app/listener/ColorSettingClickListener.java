/*
 * Handles taps on five colour swatches on the settings page and keeps one of them marked as
 * selected. A swatch's Integer tag is its selection flag: 1 means selected, and 0 or null means
 * not. A tap on the selected swatch is ignored. Otherwise the activity's colour listener is told
 * first, then the switch rewrites every swatch's tag, the strokes of the two shared drawables, and
 * the images and backgrounds of the swatches. Swatch 1 only ever has its image changed here, and
 * swatch 0 has neither its image nor its background set.
 */
package app.listener;

import app.common.helper.DisplayUtil;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.example.stk.SetPageActivity;
import com.shengcai.yjjzs.R;

/**
 * 颜色设置进行点击监听
 */
public class ColorSettingClickListener implements View.OnClickListener {
    /**
     * Settings activity whose static accessors return the five swatch views, and whose
     * colorSelectListener field is notified of each accepted tap.
     */
    public final SetPageActivity activity;
    /**
     * Drawables supplied by the caller. The cases here only change their stroke width and colour;
     * this class never assigns them to a view.
     */
    public final GradientDrawable selectedDrawable;
    public final GradientDrawable normalDrawable;

    public ColorSettingClickListener(SetPageActivity activity_, GradientDrawable selectedDrawable, GradientDrawable normalDrawable) {
        this.activity = activity_;
        this.selectedDrawable = selectedDrawable;
        this.normalDrawable = normalDrawable;
    }

    @Override
    public void onClick(View v) {
        // A tag of 1 returns before anyone is notified, and a null tag counts as unselected. The
        // tag is cast to Integer, so only Integer tags may be stored on these views.
        if (v.getTag() != null && ((Integer) v.getTag()).intValue() != 0) {
            return;
        }
        ((ColorSelectListener) activity.colorSelectListener).onSelect(v, true);
        // Each case writes all five tags and all image and background resources it touches, so the
        // outcome depends only on the tapped swatch, not on the earlier selection. An unknown id
        // reaches default and changes nothing, although onSelect has already been called.
        switch (v.getId()) {
            // Case 0: swatch 0 gets tag 1 and the rest get 0. Both drawables get a 1 dp stroke,
            // each in its own colour. Swatches 1 to 4 get the transparent image, and swatches 2 to
            // 4 get their plain rounded backgrounds.
            case R.id.setting_color_bg0:
                SetPageActivity.getColorView0(activity).setTag(1);
                SetPageActivity.getColorView1(activity).setTag(0);
                SetPageActivity.getColorView2(activity).setTag(0);
                SetPageActivity.getColorView3(activity).setTag(0);
                SetPageActivity.getColorView4(activity).setTag(0);
                selectedDrawable.setStroke(DisplayUtil.dp2px(activity, 1.0f), -12685668);
                SetPageActivity.getColorView1(activity).setImageResource(R.drawable.transparent);
                normalDrawable.setStroke(DisplayUtil.dp2px(activity, 1.0f), -1184275);
                SetPageActivity.getColorView2(activity).setImageResource(R.drawable.transparent);
                SetPageActivity.getColorView2(activity).setBackgroundResource(R.drawable.bg_orange_corner);
                SetPageActivity.getColorView3(activity).setImageResource(R.drawable.transparent);
                SetPageActivity.getColorView3(activity).setBackgroundResource(R.drawable.bg_green_light_corner);
                SetPageActivity.getColorView4(activity).setImageResource(R.drawable.transparent);
                SetPageActivity.getColorView4(activity).setBackgroundResource(R.drawable.bg_grey_light_corner);
                return;
            // Case 1: swatch 1 gets the check image. The stroke width of selectedDrawable is taken
            // from 0 dp, and this is the only case that gives normalDrawable this stroke colour.
            case R.id.setting_color_bg1:
                SetPageActivity.getColorView0(activity).setTag(0);
                SetPageActivity.getColorView1(activity).setTag(1);
                SetPageActivity.getColorView2(activity).setTag(0);
                SetPageActivity.getColorView3(activity).setTag(0);
                SetPageActivity.getColorView4(activity).setTag(0);
                selectedDrawable.setStroke(DisplayUtil.dp2px(activity, 0.0f), 2435117);
                SetPageActivity.getColorView1(activity).setImageResource(R.drawable.iv_setting_select);
                normalDrawable.setStroke(DisplayUtil.dp2px(activity, 1.0f), -49602);
                SetPageActivity.getColorView2(activity).setImageResource(R.drawable.transparent);
                SetPageActivity.getColorView2(activity).setBackgroundResource(R.drawable.bg_orange_corner);
                SetPageActivity.getColorView3(activity).setImageResource(R.drawable.transparent);
                SetPageActivity.getColorView3(activity).setBackgroundResource(R.drawable.bg_green_light_corner);
                SetPageActivity.getColorView4(activity).setImageResource(R.drawable.transparent);
                SetPageActivity.getColorView4(activity).setBackgroundResource(R.drawable.bg_grey_light_corner);
                return;
            // Case 2: swatch 2 gets the check image and its stroked orange background, while
            // swatches 3 and 4 keep their plain backgrounds. After this tap the tags read
            // 0,0,1,0,0.
            case R.id.setting_color_bg2:
                SetPageActivity.getColorView0(activity).setTag(0);
                SetPageActivity.getColorView1(activity).setTag(0);
                SetPageActivity.getColorView2(activity).setTag(1);
                SetPageActivity.getColorView3(activity).setTag(0);
                SetPageActivity.getColorView4(activity).setTag(0);
                selectedDrawable.setStroke(DisplayUtil.dp2px(activity, 0.0f), -14342099);
                SetPageActivity.getColorView1(activity).setImageResource(R.drawable.transparent);
                normalDrawable.setStroke(DisplayUtil.dp2px(activity, 1.0f), -1184275);
                SetPageActivity.getColorView2(activity).setImageResource(R.drawable.iv_setting_select);
                SetPageActivity.getColorView2(activity).setBackgroundResource(R.drawable.bg_orange_corner_stroke);
                SetPageActivity.getColorView3(activity).setImageResource(R.drawable.transparent);
                SetPageActivity.getColorView3(activity).setBackgroundResource(R.drawable.bg_green_light_corner);
                SetPageActivity.getColorView4(activity).setImageResource(R.drawable.transparent);
                SetPageActivity.getColorView4(activity).setBackgroundResource(R.drawable.bg_grey_light_corner);
                return;
            // Case 3 mirrors case 2 for swatch 3: it gets the check image and the stroked green
            // background, and the others get transparent images and plain backgrounds.
            case R.id.setting_color_bg3:
                SetPageActivity.getColorView0(activity).setTag(0);
                SetPageActivity.getColorView1(activity).setTag(0);
                SetPageActivity.getColorView2(activity).setTag(0);
                SetPageActivity.getColorView3(activity).setTag(1);
                SetPageActivity.getColorView4(activity).setTag(0);
                selectedDrawable.setStroke(DisplayUtil.dp2px(activity, 0.0f), -14342099);
                SetPageActivity.getColorView1(activity).setImageResource(R.drawable.transparent);
                normalDrawable.setStroke(DisplayUtil.dp2px(activity, 1.0f), -1184275);
                SetPageActivity.getColorView2(activity).setImageResource(R.drawable.transparent);
                SetPageActivity.getColorView2(activity).setBackgroundResource(R.drawable.bg_orange_corner);
                SetPageActivity.getColorView3(activity).setImageResource(R.drawable.iv_setting_select);
                SetPageActivity.getColorView3(activity).setBackgroundResource(R.drawable.bg_green_light_corner_stroke);
                SetPageActivity.getColorView4(activity).setImageResource(R.drawable.transparent);
                SetPageActivity.getColorView4(activity).setBackgroundResource(R.drawable.bg_grey_light_corner);
                return;
            // Case 4 does the same for swatch 4 with the stroked grey background. Cases 2 to 4 set
            // the same stroke width and colour on both drawables.
            case R.id.setting_color_bg4:
                SetPageActivity.getColorView0(activity).setTag(0);
                SetPageActivity.getColorView1(activity).setTag(0);
                SetPageActivity.getColorView2(activity).setTag(0);
                SetPageActivity.getColorView3(activity).setTag(0);
                SetPageActivity.getColorView4(activity).setTag(1);
                selectedDrawable.setStroke(DisplayUtil.dp2px(activity, 0.0f), -14342099);
                SetPageActivity.getColorView1(activity).setImageResource(R.drawable.transparent);
                normalDrawable.setStroke(DisplayUtil.dp2px(activity, 1.0f), -1184275);
                SetPageActivity.getColorView2(activity).setImageResource(R.drawable.transparent);
                SetPageActivity.getColorView2(activity).setBackgroundResource(R.drawable.bg_orange_corner);
                SetPageActivity.getColorView3(activity).setImageResource(R.drawable.transparent);
                SetPageActivity.getColorView3(activity).setBackgroundResource(R.drawable.bg_green_light_corner);
                SetPageActivity.getColorView4(activity).setImageResource(R.drawable.iv_setting_select);
                SetPageActivity.getColorView4(activity).setBackgroundResource(R.drawable.bg_grey_light_corner_stroke);
                return;
            default:
                return;
        }
    }
}
