/*
 * A Switch that passes every checked change, whether from a touch or from setChecked, to one
 * listener. setState changes the state silently by detaching the listener for the length of the
 * setChecked call.
 */
package com.tools.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * An on/off switch that tells its listener when the user turns it.
 */
public class SwitchButtonNew extends Switch {
    public interface OnSwitchListener {
        void onSwitchChanged(SwitchButtonNew switchButton, boolean isOn);
    }

    /**
     * Adds nothing, so an OnSwitchChangeListener can be passed to setOnSwitchListener as it is.
     */
    public interface OnSwitchChangeListener extends OnSwitchListener {
    }

    public OnSwitchListener listener;

    public SwitchButtonNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnCheckedChangeListener((view, isOn) -> {
            if (listener != null) listener.onSwitchChanged(this, isOn);
        });
    }

    /** Shows the state without telling the listener. */
    public void setState(boolean isOn) {
        // setChecked calls the checked-change listener at once, so clearing listener first keeps
        // this change from reaching it.
        OnSwitchListener saved = listener;
        listener = null;
        setChecked(isOn);
        listener = saved;
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        this.listener = listener;
    }
}
