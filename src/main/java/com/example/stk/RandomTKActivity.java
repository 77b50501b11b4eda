/*
 * Lets the user pick how many questions to practise from a question bank, draws a random paper of
 * that size and opens it in PaperActivity, then offers another draw when the paper comes back with
 * RESULT_OK. onCreate requests the bank's home and, if that fails, offers to leave through
 * RandomTKFinishListener; setRandomTk sums the per-paper question counts into the seek bar's
 * maximum. reload posts a draw and, on success, advances currentPage and starts the paper with
 * request code 53; a failed draw and a finished paper both open the confirm dialog with
 * RandomTKReloadListener. The seek bar's progress is the count requested, and showCount mirrors it
 * in the label.
 */
package com.example.stk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.shengcai.yjjzs.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.common.helper.DisplayUtil;
import app.common.net.ApiRequest;
import app.common.net.ResponseParser;
import app.common.util.ApiUrls;
import app.common.util.PrefsUtil;
import app.common.util.ToastUtil;
import app.listener.RandomProgressDecrease;
import app.listener.RandomProgressIncrease;
import app.listener.RandomTKFinishListener;
import app.listener.RandomTKReloadListener;
import app.listener.RandomTkHost;
import app.listener.RandomTkTask;
import app.tools.RandomTKCallback;

/**
 * Random practice of a question bank: choose how many questions (−/+ and the bar), then a paper
 * of that many random questions opens on the paper screen. Extra bundle: questionID, tkBuy,
 * freeCount. randomTk is the bank's home (its papers' question counts); page counts the papers drawn.
 */
public class RandomTKActivity extends BasePermissionActivity {
    public Activity activity = this;
    public SeekBar seekBar;
    public TextView countText;
    public Bundle bundle;
    public JSONObject randomTk;
    /**
     * Papers drawn so far; the start button passes it to reload, which stores it plus one after a
     * successful draw.
     */
    public int currentPage;
    /**
     * The confirm dialog last opened by dialog(); its button handlers dismiss whatever this field
     * holds when clicked.
     */
    public Dialog dialog;

    public static SeekBar getSeekBar(RandomTKActivity a) {
        return a.seekBar;
    }

    public static int getCurrentPage(RandomTKActivity a) {
        return a.currentPage;
    }

    public static JSONObject getRandomTk(RandomTKActivity a) {
        return a.randomTk;
    }

    /** Keeps the bank's home and sets the bar to its number of questions. */
    public static void setRandomTk(RandomTKActivity a, JSONObject tk) {
        a.randomTk = tk;
        int total = 0;
        // Papers are grouped by chapter; a missing chapters array leaves the total at 0.
        JSONArray chapters = tk.optJSONArray("chapters");
        for (int i = 0; chapters != null && i < chapters.length(); i++) {
            JSONArray papers = chapters.optJSONObject(i).optJSONArray("papers");
            // Each paper adds its count: papers of 20 and 15 in one chapter and 30 in another give
            // a maximum of 65, and optInt adds 0 for a paper without count.
            for (int j = 0; j < papers.length(); j++) total += papers.optJSONObject(j).optInt("count");
        }
        a.seekBar.setMax(total);
        // The progress is reset only when out of range, to at most 10: with total 65 a progress of
        // 0 becomes 10, with total 4 it becomes 4, and with total 0 it stays 0.
        if (a.seekBar.getProgress() < 1 || a.seekBar.getProgress() > total) a.seekBar.setProgress(Math.min(10, total));
        // Refreshes the label so it shows the new maximum as well as the progress.
        a.showCount();
    }

    /** Draws the next random paper (page + 1) of the chosen size and opens it. */
    public static void reload(RandomTKActivity a, int page) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", PrefsUtil.getUserId(a));
        params.put("questionID", a.bundle.getString("questionID"));
        // The count is the bar's progress at the moment the request is built.
        params.put("count", String.valueOf(a.seekBar.getProgress()));
        SCApplication.requestQueue.add(new ApiRequest(params, Request.Method.POST, ApiUrls.RANDOM_URL, response -> {
            JSONObject json = DisplayUtil.parseJson(ResponseParser.decode(response));
            // Any result other than 1 shows the server's msg and leaves currentPage unchanged.
            if (json.optInt("result") != 1) {
                ToastUtil.show(a, json.optString("msg"));
                return;
            }
            a.currentPage = page + 1;
            // A copy, so this screen's own bundle never holds a paperID between draws.
            Bundle paper = new Bundle(a.bundle);
            paper.putString("paperID", json.optString("paperID"));
            paper.putString("paperName", "随机练习");
            // Request code 53 is the one onActivityResult checks for.
            a.startActivityForResult(new Intent(a, PaperActivity.class).putExtra("bundle", paper), 53);
        }, error -> a.dialog("随机组卷失败，是否重试？", new RandomTKReloadListener(a))));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_random_tk);
        bundle = getIntent().getBundleExtra("bundle");
        setupTopBar(true, "随机练习", "", false);
        seekBar = findViewById(R.id.sb_count);
        countText = findViewById(R.id.tv_count);
        findViewById(R.id.tv_minus).setOnClickListener(new RandomProgressDecrease(this));
        findViewById(R.id.tv_plus).setOnClickListener(new RandomProgressIncrease(this));
        findViewById(R.id.tv_start).setOnClickListener(v -> reload(this, currentPage));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Updates the label on every change, whether from the user or from code.
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                showCount();
            }

            public void onStartTrackingTouch(SeekBar bar) {
            }

            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        Map<String, String> params = new HashMap<>();
        params.put("questionID", bundle.getString("questionID"));
        params.put("userID", PrefsUtil.getUserId(this));
        // The parsed home is stored in randomTk before RandomTkTask is posted to the UI thread
        // with a host wrapping this screen.
        SCApplication.requestQueue.add(new ApiRequest(params, Request.Method.POST, ApiUrls.TK_HOME_URL, response -> {
            randomTk = DisplayUtil.parseJson(ResponseParser.decode(response));
            runOnUiThread(new RandomTkTask(new RandomTkHost(this)));
        }, error -> dialog("题库加载失败，是否退出随机练习？", new RandomTKFinishListener(this))));
    }

    /**
     * For progress 10 of maximum 65 the label reads "本次练习 10 题（共 65 题）".
     */
    public void showCount() {
        countText.setText("本次练习 " + seekBar.getProgress() + " 题（共 " + seekBar.getMax() + " 题）");
    }

    /**
     * Either button first dismisses the dialog, then tells the callback whether the user confirmed
     * or cancelled.
     */
    public void dialog(String message, RandomTKCallback callback) {
        dialog = ToastUtil.showConfirmDialog(this, "提示", message, "确定", "取消", v -> {
            dialog.dismiss();
            callback.onConfirm();
        }, v -> {
            dialog.dismiss();
            callback.onCancel();
        });
    }

    /** Back from a random paper: draw another, or leave. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a paper ending with RESULT_OK under code 53 offers another set; any other result
        // shows nothing.
        if (requestCode == 53 && resultCode == RESULT_OK) dialog("本组随机题已完成，是否再来一组？", new RandomTKReloadListener(this));
    }
}
