/*
 * Wraps one RandomTKActivity so that it can be handed on as a single object.
 */
package app.listener;

import com.example.stk.RandomTKActivity;

public class RandomTkHost {
    public final RandomTKActivity activity;

    public RandomTkHost(RandomTKActivity activity) {
        this.activity = activity;
    }
}
