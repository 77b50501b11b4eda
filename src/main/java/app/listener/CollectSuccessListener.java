/*
 * On a successful collect request, it selects the collect icon, sets the label to the collected
 * text, and sets the activity's collectListener as the content view's click handler.
 */
package app.listener;

import android.widget.TextView;

import com.android.volley.Response;
import com.shengcai.yjjzs.R;

public class CollectSuccessListener implements Response.Listener<String> {
	public final BookInfoHolder holder;

	public CollectSuccessListener(BookInfoHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onResponse(String response) {
		holder.activity.contentView.findViewById(R.id.iv_collect).setSelected(true);
		((TextView) holder.activity.contentView.findViewById(R.id.tv_collect)).setText("已收藏");
		holder.activity.contentView.setOnClickListener(holder.activity.collectListener);
	}
}
