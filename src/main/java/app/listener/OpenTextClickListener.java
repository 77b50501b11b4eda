/*
 * Click handler that opens the full-text screen, passing the feedback input's current content as
 * the content extra. Any exception while building or starting the intent is printed and swallowed,
 * so the click then does nothing.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import com.example.stk.AllTextActivity;
import com.example.stk.ProblemFeedBackActivity;

public class OpenTextClickListener implements View.OnClickListener {
    public final FeedBackInputHolder holder;
    public OpenTextClickListener(FeedBackInputHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        try {
            Intent intent = new Intent(ProblemFeedBackActivity.FeedBackHost.getActivity(holder.owner), AllTextActivity.class);
            intent.putExtra("content", holder.input.getContent());
            ProblemFeedBackActivity.FeedBackHost.getActivity(holder.owner).startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
