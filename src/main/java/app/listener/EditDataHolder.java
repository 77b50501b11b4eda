package app.listener;

import com.example.stk.EditDataActivity;

/**
 * Holds the profile screen for the row listeners that it wires.
 */
public class EditDataHolder {
    public final EditDataActivity activity;

    public EditDataHolder(EditDataActivity activity) {
        this.activity = activity;
    }
}
