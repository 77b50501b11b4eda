package app.listener;

import app.core.task.Task;

import com.example.stk.IntensiveActivity;

/** Runs off the UI thread, then starts the intensive paper on it (IntensiveStartRunnable). */
public class IntensiveLoadTask implements Task {
    public final IntensiveActivity.IntensiveHost owner;

    public IntensiveLoadTask(IntensiveActivity.IntensiveHost owner) {
        this.owner = owner;
    }

    @Override
    public void execute() {
        owner.activity.runOnUiThread(new IntensiveStartRunnable(this));
    }
}
