/*
 * Carries the holder through which the wrong-question import reaches its activity.
 */
package app.listener;

public class ErrorRedoHost {
    public final RemoveSettingHolder holder;

    public ErrorRedoHost(RemoveSettingHolder holder) {
        this.holder = holder;
    }
}
