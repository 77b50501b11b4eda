/*
 * Click handler that opens an edit dialog preset with the love-state view's current text. It uses
 * the data dialog style, passes 2, and attaches an option listener built from this handler. A
 * click while the stored popup is showing is ignored, so only one dialog opens at a time.
 */
package app.listener;

import android.view.View;

import app.common.util.EditDataViews;

import com.example.stk.EditDataActivity;
import com.shengcai.yjjzs.R;

public class ShowEditDialogClickListener implements View.OnClickListener {
    public final EditDataHolder holder;
    public ShowEditDialogClickListener(EditDataHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (EditDataActivity.getPopup(holder.activity) != null && EditDataActivity.getPopup(holder.activity).isShowing()) return;
        EditDataActivity.setPopup(holder.activity, new EditDataViews(EditDataActivity.getActivity(holder.activity), R.style.DataDialog, 2, EditDataActivity.getLoveStateView(holder.activity).getText().toString(), new EditDataOptionListener(this)));
        EditDataActivity.getPopup(holder.activity).show();
    }
}
