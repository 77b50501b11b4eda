/*
 * Runnable pushing a question's answer counts into its card's page.
 */
package app.paper.ui;

import com.tk.util.CardView;

import app.paper.model.AnswerRecord;
import app.paper.model.QuestionStats;

/** Shows a question's statistics in its card (JS setStatistics). */
public class DelayedBind implements Runnable {
    public final CardView card;
    public final AnswerRecord question;

    public DelayedBind(CardView card, AnswerRecord question) {
        this.card = card;
        this.question = question;
    }

    @Override
    public void run() {
        QuestionStats s = question.statistics;
        // Does nothing until the server's statistics are present and the card has a web view.
        if (s == null || card.webView == null) return;
        // Argument order: own answers, own wrong, all answers, all wrong, e.g.
        // setStatistics(3,1,120,40).
        card.webView.loadUrl("javascript:setStatistics(" + s.answerCount + "," + s.wrongCount + "," + s.totalAnswerCount + "," + s.totalWrongCount + ")");
    }
}
