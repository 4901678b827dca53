package com.zaldenia.playads.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread once the timeout passes after start, unless cancelled first. A
 * new start restarts the wait.
 */
public class Watchdog {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long timeoutMillis;
    private final Runnable task;

    public Watchdog(long timeoutMillis, Runnable task) {
        this.timeoutMillis = timeoutMillis;
        this.task = task;
    }

    public void start() {
        cancel();
        handler.postDelayed(task, timeoutMillis);
    }

    public void cancel() {
        handler.removeCallbacks(task);
    }
}
