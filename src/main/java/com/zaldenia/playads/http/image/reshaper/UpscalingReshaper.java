/*
 * Scales a bitmap by an integer ratio in both dimensions, so ratio 2 turns 100x50 into 200x100.
 * The cache id "x2" keeps scaled variants separate.
 */
package com.zaldenia.playads.http.image.reshaper;

import android.graphics.Bitmap;

public class UpscalingReshaper extends ImageReshaper {

    private final int ratio;

    public UpscalingReshaper(int ratio) {
        this.ratio = ratio;
    }

    @Override
    public String getCacheId() {
        return "x" + ratio;
    }

    @Override
    public Bitmap reshape(Bitmap bm) {
        return Bitmap.createScaledBitmap(bm, bm.getWidth() * ratio, bm.getHeight() * ratio, true);
    }

}
