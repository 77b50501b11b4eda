package app.listener;

import com.example.stk.ProblemFeedBackActivity;
import com.tools.bean.ProblemFeedBean;

/** A feedback row: the list it is in and the feedback whose text it shows. */
public class FeedBackInputHolder {
    public final ProblemFeedBackActivity.FeedBackHost owner;
    public final ProblemFeedBean input;

    public FeedBackInputHolder(ProblemFeedBackActivity.FeedBackHost owner, ProblemFeedBean input) {
        this.owner = owner;
        this.input = input;
    }
}
