/*
 * Shows the fee for choosing one question bank. onCreate slides the selection panel in over 300 ms
 * and, at the same time, posts the bank's id to the fee endpoint. The animation listener and the
 * fee listener are both built with this activity. They reach its confirm button and price view
 * through the two static getters, so both fields must be set before either listener is created.
 */
package com.example.stk;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.android.volley.Request;
import com.shengcai.yjjzs.R;

import java.util.HashMap;
import java.util.Map;

import app.common.net.ApiRequest;
import app.common.util.ApiUrls;
import app.listener.SelectListAnimListener;
import app.listener.SelectListFeeListener;

/**
 * The fee of choosing a question bank ("questionID"): a panel slides up with the price; its
 * confirm button works once the panel is in and answers RESULT_OK.
 */
public class SelectListActivity extends BasePermissionActivity {
    public View confirmButton;
    public TextView priceView;

    public static View getConfirmButton(SelectListActivity a) {
        return a.confirmButton;
    }

    public static TextView getPriceView(SelectListActivity a) {
        return a.priceView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_list);
        confirmButton = findViewById(R.id.tv_confirm);
        priceView = (TextView) findViewById(R.id.tv_price);
        // Relative to its own size, the panel moves from one full height below its place (y 1) up
        // to its place (y 0), so it rises from beneath.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(300);
        in.setAnimationListener(new SelectListAnimListener(this));
        findViewById(R.id.ll_select).startAnimation(in);
        Map<String, String> params = new HashMap<>();
        // The id is passed on exactly as received; if the intent has no "questionID" extra, the
        // value put here is null.
        params.put("questionID", getIntent().getStringExtra("questionID"));
        SCApplication.requestQueue.add(new ApiRequest(params, Request.Method.POST, ApiUrls.CHOOSE_FEE_URL, new SelectListFeeListener(this), null));
    }
}
