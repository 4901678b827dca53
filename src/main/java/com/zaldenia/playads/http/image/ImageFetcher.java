/*
 * Extends the library image fetcher with a two-thread background executor, a REST client and the
 * default disk cache. It adds attach methods that differ only in the reshaper applied to the
 * downloaded bitmap: none, 2x upscale, rounded, 2x rounded, or 2x rounded and reflected. Reshapers
 * are created once per fetcher and shared by all its requests. Corner radii are converted from dp
 * to pixels at construction, using the given context's display metrics.
 */
package com.zaldenia.playads.http.image;

import android.content.Context;
import android.widget.ImageView;

import com.zaldenia.playads.http.image.reshaper.ImageReshaper;
import com.zaldenia.playads.http.image.reshaper.UpscalingReshaper;
import com.zaldenia.playads.http.image.reshaper.UpscalingRoundingReflectingReshaper;
import com.zaldenia.playads.http.image.reshaper.UpscalingRoundingReshaper;

import org.droidparts.concurrent.thread.BackgroundThreadExecutor;
import org.droidparts.net.http.RESTClient;
import org.droidparts.net.image.ImageFetchListener;
import org.droidparts.net.image.cache.BitmapDiskCache;
import org.droidparts.util.ResourceUtils;

public class ImageFetcher extends org.droidparts.net.image.ImageFetcher {

    /**
     * Radii are in dp. The 2x variants use the larger radius for the doubled image.
     */
    private static final int CORNER_RADIUS = 20;
    private static final int X2_CORNER_RADIUS = 30;

    private final ImageReshaper x2Reshaper = new UpscalingReshaper(2);
    private final ImageReshaper roundingReshaper;
    private final ImageReshaper x2RoundingReshaper;
    private final ImageReshaper x2RoundingReflectingReshaper;

    public ImageFetcher(Context ctx) {
        super(ctx, new BackgroundThreadExecutor(2, "ImageFetcher-Fetch"), new RESTClient(ctx), null, BitmapDiskCache.getDefaultInstance(ctx));
        // A ratio of 1 keeps the original size, so only the corners are rounded.
        roundingReshaper = new UpscalingRoundingReshaper(1, ResourceUtils.dpToPx(ctx, CORNER_RADIUS));
        x2RoundingReshaper = new UpscalingRoundingReshaper(2, ResourceUtils.dpToPx(ctx, X2_CORNER_RADIUS));
        x2RoundingReflectingReshaper = new UpscalingRoundingReflectingReshaper(2, ResourceUtils.dpToPx(ctx, X2_CORNER_RADIUS));
    }

    public void attachAsIs(String imgUrl, ImageView imgView, ImageFetchListener listener) {
        // A null reshaper leaves the bitmap as it was downloaded.
        attachImage(imgView, imgUrl, 0, null, listener);
    }

    public void attachX2(String imgUrl, ImageView imageView, ImageFetchListener listener) {
        attachImage(imageView, imgUrl, 0, x2Reshaper, listener);
    }

    public void attachRounded(String imgUrl, ImageView imgView, ImageFetchListener listener) {
        attachImage(imgView, imgUrl, 0, roundingReshaper, listener);
    }

    public void attachX2Rounded(String imgUrl, ImageView imgView, ImageFetchListener listener) {
        attachImage(imgView, imgUrl, 0, x2RoundingReshaper, listener);
    }

    public void attachX2RoundedReflected(String imgUrl, ImageView imgView, ImageFetchListener listener) {
        attachImage(imgView, imgUrl, 0, x2RoundingReflectingReshaper, listener);
    }

}
