/*
 * Shows a paper's answer sheet as a grid of question numbers and sends back the index of the one
 * the user taps. onCreate reads the states array and the current index from the intent, finds the
 * grid and sets a click listener that returns the tapped index as the result and closes the
 * screen. It then hands the activity to AnswerCardRunnable on the UI thread. updateAnswerCard
 * builds the grid's adapter from the activity's states, position and gridView fields, so all three
 * must be set before it is called.
 */
package com.example.stk;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.shengcai.yjjzs.R;

import app.listener.AnswerCardRunnable;

/**
 * The answer sheet of a paper: one number per question, coloured by its state (extra "states": ""
 * unanswered, "1" right, "-1" wrong, "0" answered and not judged). Tapping a number returns its
 * index ("position") to the paper screen.
 */
public class PaperAnswerCardActivity extends BasePermissionActivity {
    public String[] states;
    public int position;
    public GridView gridView;

    /**
     * One cell per entry of states, so the array's length is the number of cells; states and
     * gridView must both be non-null here.
     */
    public static void updateAnswerCard(PaperAnswerCardActivity a) {
        a.gridView.setAdapter(new ArrayAdapter<String>(a, android.R.layout.simple_list_item_1, a.states) {
            @Override
            public View getView(int i, View convertView, ViewGroup parent) {
                TextView text = (TextView) super.getView(i, convertView, parent);
                // Cells show 1-based numbers: the entry at index 0 is labelled "1".
                text.setText(String.valueOf(i + 1));
                text.setGravity(Gravity.CENTER);
                String state = a.states[i];
                // Any state other than "", "1" or "-1", including null, falls through to blue,
                // because the equals calls are made on the literals.
                text.setBackgroundColor("".equals(state) ? Color.WHITE : "1".equals(state) ? Color.parseColor("#4caf50")
                        : "-1".equals(state) ? Color.parseColor("#FF3E3E") : Color.parseColor("#2196f3"));
                // Only the cell whose index equals position gets black text; every other cell gets
                // dark grey.
                text.setTextColor(i == a.position ? Color.BLACK : Color.DKGRAY);
                return text;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_card);
        setupTopBar(true, "答题卡", "", false);
        states = getIntent().getStringArrayExtra("states");
        // Without a "position" extra, the first question (index 0) is the current one.
        position = getIntent().getIntExtra("position", 0);
        gridView = findViewById(R.id.gv_card);
        gridView.setOnItemClickListener((parent, view, i, id) -> {
            // The result carries the 0-based grid index, not the label: tapping the cell marked
            // "5" returns 4.
            setResult(RESULT_OK, new Intent().putExtra("position", i));
            finish();
        });
        // onCreate runs on the UI thread, so runOnUiThread runs the runnable at once, after every
        // field above is set.
        runOnUiThread(new AnswerCardRunnable(this));
    }
}
