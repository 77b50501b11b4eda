package app.listener;

public class ErrorRedoHost {
    public final RemoveSettingHolder activity;

    public ErrorRedoHost(RemoveSettingHolder activity) {
        this.activity = activity;
    }
}
