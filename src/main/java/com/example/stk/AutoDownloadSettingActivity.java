/*
 * Lets the user choose when offline data downloads automatically, with a check icon beside each of
 * three radios. onCreate registers this activity as the group's listener, then restores the saved
 * mode by calling performClick on the matching radio. The resulting onCheckedChanged call shows
 * that radio's icon and writes the mode back to PrefsUtil.
 */
package com.example.stk;

import app.listener.AutoDownloadBackListener;
import app.common.util.PrefsUtil;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.shengcai.yjjzs.R;

public class AutoDownloadSettingActivity extends BasePermissionActivity implements RadioGroup.OnCheckedChangeListener {

    public RadioButton wifiRadio;
    public RadioButton wifi4GRadio;
    public RadioButton neverRadio;
    public ImageView wifiIcon;
    public ImageView wifi4GIcon;
    public ImageView neverIcon;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_download_setting);

        TextView tvTopTitle = findViewById(R.id.top_title);
        tvTopTitle.setText("离线数据自动下载");

        ImageView ivTopLeft = findViewById(R.id.iv_top_left);
        ivTopLeft.setVisibility(View.VISIBLE);
        ivTopLeft.setOnClickListener(new AutoDownloadBackListener(this));

        RadioGroup allRadios = findViewById(R.id.rg_download_setting);
        // The listener is registered before the restore clicks below, so those clicks reach
        // onCheckedChanged and the icons match the saved mode.
        allRadios.setOnCheckedChangeListener(this);

        wifiIcon = findViewById(R.id.icon_0);
        wifi4GIcon = findViewById(R.id.icon_1);
        neverIcon = findViewById(R.id.icon_2);
        wifiRadio = findViewById(R.id.rb_download_wifi);
        wifi4GRadio = findViewById(R.id.rb_download_wifi_4G);
        neverRadio = findViewById(R.id.rb_download_never);

        int downloadPreference = PrefsUtil.getAutoDownloadMode(this);

        // 0 = Wi-Fi only, 1 = Wi-Fi and 4G, 2 = never
        switch (downloadPreference) {
            case 2:
                neverRadio.performClick();
                break;
            case 1:
                wifi4GRadio.performClick();
                break;
            case 0:
                wifiRadio.performClick();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // All icons are hidden first, so at most one is visible afterwards; an unknown id leaves
        // all three hidden.
        wifiIcon.setVisibility(View.INVISIBLE);
        wifi4GIcon.setVisibility(View.INVISIBLE);
        neverIcon.setVisibility(View.INVISIBLE);
        switch (checkedId) {
            case R.id.rb_download_wifi:
                wifiIcon.setVisibility(View.VISIBLE);
                // During restore this rewrites the mode that was just read, so the stored value
                // does not change.
                PrefsUtil.setAutoDownloadMode(this, 0);
                break;
            case R.id.rb_download_wifi_4G:
                wifi4GIcon.setVisibility(View.VISIBLE);
                PrefsUtil.setAutoDownloadMode(this, 1);
                break;
            case R.id.rb_download_never:
                neverIcon.setVisibility(View.VISIBLE);
                PrefsUtil.setAutoDownloadMode(this, 2);
                break;
            default:
                break;
        }
    }
}
