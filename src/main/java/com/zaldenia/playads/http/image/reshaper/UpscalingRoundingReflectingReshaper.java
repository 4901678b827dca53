/*
 * Takes the parent's scaled and rounded bitmap and stacks a flipped, fading copy of its lower half
 * beneath it, with a transparent gap in between.
 */
package com.zaldenia.playads.http.image.reshaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

/**
 * Scales and rounds the image, then adds a fading mirror image of its lower half below it.
 */
public class UpscalingRoundingReflectingReshaper extends UpscalingRoundingReshaper {

    private static final int GAP_PX = 4;

    public UpscalingRoundingReflectingReshaper(int ratio, int radius) {
        super(ratio, radius);
    }

    @Override
    public String getCacheId() {
        // The distinct cache id keeps reflected bitmaps apart from the plain reshaper's cached
        // results for the same image.
        return super.getCacheId() + "-reflect";
    }

    @Override
    public Bitmap reshape(Bitmap bm) {
        Bitmap img = super.reshape(bm);
        int w = img.getWidth();
        int h = img.getHeight();
        Matrix flip = new Matrix();
        flip.preScale(1, -1);
        // The vertical flip puts the image's bottom row at the top of the reflection, right next
        // to the gap.
        Bitmap mirror = Bitmap.createBitmap(img, 0, h / 2, w, h / 2, flip, false);
        // Example: a 200x100 image gives a 200x154 bitmap, made of 100 rows of image, a 4-row gap
        // and 50 rows of reflection. The gap rows stay transparent.
        Bitmap out = Bitmap.createBitmap(w, h + GAP_PX + h / 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(img, 0, 0, null);
        canvas.drawBitmap(mirror, 0, h + GAP_PX, null);
        Paint fade = new Paint();
        fade.setShader(new LinearGradient(0, h + GAP_PX, 0, out.getHeight(), 0x70ffffff, 0x00ffffff,
                Shader.TileMode.CLAMP));
        // DST_IN keeps the pixels already drawn and scales their alpha by the gradient's alpha.
        // The reflection therefore fades from 0x70 of 0xff opacity (about 44%) down to fully
        // transparent.
        fade.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, h + GAP_PX, w, out.getHeight(), fade);
        return out;
    }
}
