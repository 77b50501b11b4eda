/*
 * Parses a statistics response into the question's stats counts, then rebinds the card after a
 * short delay.
 */
package app.paper.ui;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tk.util.CardView;

import org.json.JSONObject;

import app.paper.model.AnswerRecord;

/** A question's statistics: kept in the question (stats and statistics are one object), then shown. */
public class StatisticsCallback implements Response.Listener<String> {
    public final CardView card;
    public final AnswerRecord question;

    public StatisticsCallback(CardView card, AnswerRecord question) {
        this.card = card;
        this.question = question;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject data = new JSONObject(response);
            // optInt gives 0 for a missing field, so an absent count resets to 0 instead of
            // keeping its old value.
            question.stats.totalAnswerCount = data.optInt("totalAnswerCount");
            question.stats.totalWrongCount = data.optInt("totalWrongCount");
            question.stats.answerCount = data.optInt("answerCount");
            question.stats.wrongCount = data.optInt("wrongCount");
            // A first wrong answer that is already known is kept; the server's value, or null when
            // it is absent, fills only an empty one.
            if (TextUtils.isEmpty(question.stats.firstWrongAnswer)) {
                question.stats.firstWrongAnswer = data.optString("firstWrongAnswer", null);
            }
            question.statistics = question.stats;
            // The card is rebound 200 ms later through DelayedBind. A malformed response fails at
            // parsing, so no stats change.
            card.postDelayed(new DelayedBind(card, question), 200L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
