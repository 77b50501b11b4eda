/*
 * Back-button listener for the profile editor: a click calls EditDataActivity.openAreaPicker with
 * the holder's activity, its Activity and the label "返回".
 */
package app.listener;

import android.view.View;

import com.example.stk.EditDataActivity;

public class EditDataBackListener implements View.OnClickListener{

    public final EditDataHolder holder;

    public EditDataBackListener(EditDataHolder holder){
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        EditDataActivity.openAreaPicker(holder.activity, EditDataActivity.getActivity(holder.activity), "返回");
    }
}
