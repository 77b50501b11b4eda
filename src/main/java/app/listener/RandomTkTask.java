/*
 * Runnable that reads the activity's random question value and writes it back through setRandomTk.
 */
package app.listener;

import com.example.stk.RandomTKActivity;

public class RandomTkTask implements Runnable {
    public final RandomTkHost host;

    public RandomTkTask(RandomTkHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        RandomTKActivity.setRandomTk(host.activity, RandomTKActivity.getRandomTk(host.activity));
    }
}
