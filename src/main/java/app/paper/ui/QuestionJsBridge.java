package app.paper.ui;

import android.content.Context;

/** The object "do_question" of the compose stem's page: the cards' bridge, over the paper's listener. */
public class QuestionJsBridge extends JsBridge {
    public QuestionJsBridge(Context context, CardListener listener) {
        super(context, listener);
    }
}
