package com.zaldenia.playads.http.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Runs the task each time the pending count drops to exactly zero. A failed fetch is done too.
 */
public final class CountingListener extends ImageFetchListenerAdapter {

    private final Runnable task;

    private int count = 0;

    public CountingListener(Runnable task) {
        this.task = task;
    }

    public void incrementCount(int amount) {
        count += amount;
    }

    @Override
    public void onFetchCompleted(ImageView iv, String url, Bitmap bm) {
        count--;
        // If completions arrive before incrementCount, the count goes negative and the task is
        // skipped.
        if (count == 0) {
            task.run();
        }
    }

    @Override
    public void onFetchFailed(ImageView iv, String url, Exception e) {
        onFetchCompleted(iv, url, null);
    }

}
