/*
 * Upscales through the parent first, then rounds the corners with a pixel radius. The cache id,
 * such as "x2-round-60", keeps each ratio and radius pair cached separately.
 */
package com.zaldenia.playads.http.image.reshaper;

import android.graphics.Bitmap;

import org.droidparts.util.ui.BitmapUtils;

public class UpscalingRoundingReshaper extends UpscalingReshaper {

    private final int radius;

    public UpscalingRoundingReshaper(int ratio, int radius) {
        super(ratio);
        this.radius = radius;
    }

    @Override
    public String getCacheId() {
        return super.getCacheId() + "-round-" + radius;
    }

    @Override
    public Bitmap reshape(Bitmap bm) {
        return BitmapUtils.getRounded(super.reshape(bm), radius);
    }

}
