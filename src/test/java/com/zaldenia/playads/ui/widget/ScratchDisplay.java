package com.zaldenia.playads.ui.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * The display's part for a ScratchView under Robolectric, where the surface hands the drawing
 * thread no canvas and a canvas paints no pixels: one frame, and the pixels a scratch clears.
 */
public class ScratchDisplay {

    /** One frame of the drawing thread. */
    public static void frame(ScratchView view) {
        view.doDraw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        view.updateAlpha();
    }

    /**
     * A finger over the top part of the overlay, whose holes are then cleared as the canvas would;
     * returns whether the view took the touch.
     */
    public static boolean scratch(ScratchView view, float part) {
        boolean took = view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE,
                view.getWidth() / 2f, view.getHeight() * part / 2, 0));
        Bitmap overlay = view.getOverlayImage();
        int w = overlay.getWidth();
        int rows = (int) (overlay.getHeight() * part);
        overlay.setPixels(new int[w * rows], 0, w, 0, 0, w, rows);
        return took;
    }
}
