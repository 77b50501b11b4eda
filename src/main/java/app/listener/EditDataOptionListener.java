/*
 * Drives the love-state picker popup through the shared static views in EditDataViews. Each of the
 * five option views shows its own layout and hides the other four, so the visible layout records
 * the current choice. Cancel only dismisses the popup. Confirm maps the visible layout to its
 * label text, copies that label into the friend object, calls updateUserInfo and then dismisses.
 * The activity is reached through holder.holder.activity.
 */
package app.listener;

import android.view.View;

import com.example.stk.EditDataActivity;

import app.common.util.EditDataViews;

/**
 * Handles the love-state popup. After any option click exactly one of the five layouts is visible,
 * and confirm reads which one it is to set the label and save it.
 */
public class EditDataOptionListener implements EditDataViews.OnOptionClickListener{

    public final ShowEditDialogClickListener holder;

    public EditDataOptionListener(ShowEditDialogClickListener holder){
        this.holder = holder;
    }

    @Override
    public void onOptionClick(View v) {
        // Views are matched by identity against the static option fields, so a click on a view
        // that is not one of these fields falls through every branch and does nothing.
        if(v == EditDataViews.passwordOption){
            EditDataViews.passwordLayout.setVisibility(View.VISIBLE);
            EditDataViews.singleLayout.setVisibility(View.GONE);
            EditDataViews.hotLoveLayout.setVisibility(View.GONE);
            EditDataViews.sadLoveLayout.setVisibility(View.GONE);
            EditDataViews.marriedLayout.setVisibility(View.GONE);
        }else if(v == EditDataViews.singleOption){
            EditDataViews.passwordLayout.setVisibility(View.GONE);
            EditDataViews.singleLayout.setVisibility(View.VISIBLE);
            EditDataViews.hotLoveLayout.setVisibility(View.GONE);
            EditDataViews.sadLoveLayout.setVisibility(View.GONE);
            EditDataViews.marriedLayout.setVisibility(View.GONE);
        }else if(v == EditDataViews.hotLoveOption){
            EditDataViews.passwordLayout.setVisibility(View.GONE);
            EditDataViews.singleLayout.setVisibility(View.GONE);
            EditDataViews.hotLoveLayout.setVisibility(View.VISIBLE);
            EditDataViews.sadLoveLayout.setVisibility(View.GONE);
            EditDataViews.marriedLayout.setVisibility(View.GONE);
        }else if(v == EditDataViews.sadLoveOption){
            EditDataViews.passwordLayout.setVisibility(View.GONE);
            EditDataViews.singleLayout.setVisibility(View.GONE);
            EditDataViews.hotLoveLayout.setVisibility(View.GONE);
            EditDataViews.sadLoveLayout.setVisibility(View.VISIBLE);
            EditDataViews.marriedLayout.setVisibility(View.GONE);
        }else if(v == EditDataViews.marriedOption){
            EditDataViews.passwordLayout.setVisibility(View.GONE);
            EditDataViews.singleLayout.setVisibility(View.GONE);
            EditDataViews.hotLoveLayout.setVisibility(View.GONE);
            EditDataViews.sadLoveLayout.setVisibility(View.GONE);
            EditDataViews.marriedLayout.setVisibility(View.VISIBLE);
        }else if(v == EditDataViews.cancelView){
            // Cancel leaves the layouts and the label as they are; the static layouts keep showing
            // the last option picked.
            EditDataActivity.getPopup(holder.holder.activity).dismiss();
        }else if(v == EditDataViews.confirmView){
            // Checked in a fixed order. If none is visible, the label keeps its earlier text, and
            // that earlier text is still saved below.
            if(EditDataViews.passwordLayout.getVisibility() == View.VISIBLE){
                EditDataActivity.getLoveStateView(holder.holder.activity).setText("保密");
            }else if(EditDataViews.singleLayout.getVisibility() == View.VISIBLE){
                EditDataActivity.getLoveStateView(holder.holder.activity).setText("单身");
            }else if(EditDataViews.hotLoveLayout.getVisibility() == View.VISIBLE){
                EditDataActivity.getLoveStateView(holder.holder.activity).setText("热恋中");
            }else if(EditDataViews.sadLoveLayout.getVisibility() == View.VISIBLE){
                EditDataActivity.getLoveStateView(holder.holder.activity).setText("苦恋中");
            }else if(EditDataViews.marriedLayout.getVisibility() == View.VISIBLE){
                EditDataActivity.getLoveStateView(holder.holder.activity).setText("已婚");
            }
            // The shown state is what the profile saves.
            EditDataActivity.getFriend(holder.holder.activity).setAffective(EditDataActivity.getLoveStateView(holder.holder.activity).getText().toString());
            // The friend is updated before updateUserInfo runs, and the popup is closed only after
            // that call returns.
            holder.holder.activity.updateUserInfo();
            EditDataActivity.getPopup(holder.holder.activity).dismiss();
        }
    }
}
