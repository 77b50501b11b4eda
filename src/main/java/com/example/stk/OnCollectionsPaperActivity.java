package com.example.stk;

import java.util.ArrayList;

import app.paper.model.Question;
import app.paper.ui.OnlineQuizLoader;
import app.paper.ui.QuizSource;

/**
 * A paper's favourite questions, the paper from the server. Extra bundle: paperID, questionID
 * and favoriteIDs (the favourite questions). Answers request 51.
 */
public class OnCollectionsPaperActivity extends PaperActivity {
    @Override
    public QuizSource newLoader() {
        return new OnlineQuizLoader(this, paperId, questionId);
    }

    @Override
    public void onLoaded(Question paper) {
        ArrayList<String> ids = getIntent().getBundleExtra("bundle").getStringArrayList("favoriteIDs");
        paper.items.removeIf(r -> ids != null && !ids.contains(r.id));
        super.onLoaded(paper);
    }
}
