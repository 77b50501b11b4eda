package app.common.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.shengcai.yjjzs.R;

/**
 * The profile's choice dialog (type 2: the love state): five options, each with its check mark,
 * and cancel and confirm. The check mark of the current value shows first; every tap goes to the
 * listener, which moves the mark, closes, or confirms.
 */
public class EditDataViews extends Dialog {
    public interface OnOptionClickListener {
        void onOptionClick(View v);
    }

    public static View passwordOption, singleOption, hotLoveOption, sadLoveOption, marriedOption, cancelView, confirmView;
    public static View passwordLayout, singleLayout, hotLoveLayout, sadLoveLayout, marriedLayout;

    public EditDataViews(Context context, int themeResId, int type, String current, OnOptionClickListener listener) {
        super(context, themeResId);
        setContentView(R.layout.dialog_love_state);
        passwordOption = findViewById(R.id.rl_love_secret);
        singleOption = findViewById(R.id.rl_love_single);
        hotLoveOption = findViewById(R.id.rl_love_hot);
        sadLoveOption = findViewById(R.id.rl_love_sad);
        marriedOption = findViewById(R.id.rl_love_married);
        cancelView = findViewById(R.id.tv_love_cancel);
        confirmView = findViewById(R.id.tv_love_confirm);
        passwordLayout = findViewById(R.id.iv_love_secret);
        singleLayout = findViewById(R.id.iv_love_single);
        hotLoveLayout = findViewById(R.id.iv_love_hot);
        sadLoveLayout = findViewById(R.id.iv_love_sad);
        marriedLayout = findViewById(R.id.iv_love_married);
        String[] labels = {"保密", "单身", "热恋中", "苦恋中", "已婚"};
        View[] marks = {passwordLayout, singleLayout, hotLoveLayout, sadLoveLayout, marriedLayout};
        View[] options = {passwordOption, singleOption, hotLoveOption, sadLoveOption, marriedOption, cancelView, confirmView};
        for (int i = 0; i < marks.length; i++) {
            marks[i].setVisibility(labels[i].equals(current) ? View.VISIBLE : View.GONE);
        }
        for (View option : options) {
            option.setOnClickListener(v -> listener.onOptionClick(v));
        }
    }
}
