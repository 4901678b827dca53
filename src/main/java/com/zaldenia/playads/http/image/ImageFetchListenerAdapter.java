/*
 * Every callback body is empty, so a listener that only needs, for example, completion can extend
 * this class and override onFetchCompleted alone; added, progress and failure events are then
 * ignored.
 */
package com.zaldenia.playads.http.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import org.droidparts.net.image.ImageFetchListener;

/**
 * An ImageFetchListener doing nothing, for subclasses to override the calls they need.
 */
public class ImageFetchListenerAdapter implements ImageFetchListener {

    @Override
    public void onFetchAdded(ImageView imageView, String imgUrl) {
    }

    @Override
    public void onFetchProgressChanged(ImageView imageView, String imgUrl, int kBTotal, int kBReceived) {
    }

    @Override
    public void onFetchFailed(ImageView imageView, String imgUrl, Exception e) {
    }

    @Override
    public void onFetchCompleted(ImageView imageView, String imgUrl, Bitmap bm) {
    }
}
