/*
 * Volley success callback for one question-search reply. The unwrapped JSON is parsed into answer
 * records. Results fill the adapter, page count and total. No results show the empty view. Either
 * way, the activity is marked loaded and the loading dialog is closed.
 */
package app.listener;

import app.paper.model.AnswerRecord;
import app.common.net.ResponseParser;

import android.view.View;

import com.android.volley.Response;
import com.example.stk.QuestionSearchActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class SearchResultListener implements Response.Listener {
    public final QuestionSearchActivity activity;
    public final String keyword;

    public SearchResultListener(QuestionSearchActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void onResponse(Object response) {
        String jsonStr = ResponseParser.unwrap((String) response);
        ArrayList<AnswerRecord> answers = ResponseParser.parseAnswers(0, QuestionSearchActivity.getQuestionId(activity), jsonStr);
        
        int totalCount = 0;
        // Totals are read only when answers exist. If the data object lacks them, the trace is
        // printed, totalCount stays 0 and the stored total page keeps its earlier value.
        if (answers.size() > 0) {
            try {
                JSONObject json = new JSONObject(jsonStr);
                QuestionSearchActivity.setTotalPage(activity, json.getJSONObject("data").getInt("totalPage"));
                totalCount = json.getJSONObject("data").getInt("totalRecord");
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            // One page or fewer turns paging off with loadState -1. More pages set loadState 1 and
            // call resetLoadMore; for example, totalPage 3 enables further loads.
            if (QuestionSearchActivity.getTotalPage(activity) <= 1) {
                QuestionSearchActivity.getAdapter(activity).loadState = -1;
            } else {
                QuestionSearchActivity.getAdapter(activity).loadState = 1;
                QuestionSearchActivity.getAdapter(activity).resetLoadMore();
            }
            
            QuestionSearchActivity.getEmptyView(activity).setVisibility(View.GONE);
            // The keyword is stored only on this branch, so it names the latest search that
            // returned answers.
            QuestionSearchActivity.setLastKeyword(activity, keyword);
            QuestionSearchActivity.getAdapter(activity).setItems(answers);
            QuestionSearchActivity.getRecyclerView(activity).scrollToPosition(0);
            QuestionSearchActivity.getResultLayout(activity).setVisibility(View.VISIBLE);
            // The empty strings only turn totalCount into text.
            QuestionSearchActivity.getTotalText(activity).setText("" + totalCount + "");
        } else {
            QuestionSearchActivity.getResultLayout(activity).setVisibility(View.GONE);
            QuestionSearchActivity.getEmptyView(activity).setVisibility(View.VISIBLE);
            QuestionSearchActivity.getAdapter(activity).loadState = -1;
            // An empty list clears results left from an earlier search.
            QuestionSearchActivity.getAdapter(activity).setItems(new ArrayList<AnswerRecord>());
        }
        
        QuestionSearchActivity.setLoaded(activity, true);
        
        if (QuestionSearchActivity.getLoadingDialog(activity) != null && QuestionSearchActivity.getLoadingDialog(activity).isShowing()) {
            QuestionSearchActivity.getLoadingDialog(activity).dismiss();
        }
        QuestionSearchActivity.getLoadingDialog(activity).dismiss();
    }
}
