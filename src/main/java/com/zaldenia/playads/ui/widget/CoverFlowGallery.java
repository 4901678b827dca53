/*
 * Extends the platform Gallery with a static transformation for each child, which each constructor
 * turns on. On each draw the gallery asks for every child's matrix, and that matrix rotates the
 * child and pushes it back in proportion to its distance from the centre.
 */
package com.zaldenia.playads.ui.widget;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * A Gallery that turns and pushes back the covers beside the centre one.
 */
public class CoverFlowGallery extends Gallery {

    private static final float MAX_ROTATION = 50f;
    private static final float MAX_DEPTH = 150f;

    private final Camera camera = new Camera();

    public CoverFlowGallery(Context context) {
        super(context);
        setStaticTransformationsEnabled(true);
    }

    public CoverFlowGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStaticTransformationsEnabled(true);
    }

    public CoverFlowGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setStaticTransformationsEnabled(true);
    }

    /**
     * Sizes a new cover view: square, plus room for the reflection below it.
     */
    public static void tweakView(View view, int itemSizePx) {
        // A size of 200 px gives a 200 by 300 view, and FIT_START keeps the picture at the top of
        // it.
        view.setLayoutParams(new Gallery.LayoutParams(itemSizePx, itemSizePx * 3 / 2));
        ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_START);
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        // At least 1, so a child not yet laid out, with width 0, does not divide by zero.
        int childWidth = Math.max(1, child.getWidth());
        // Offset is measured in child widths: a child 150 px wide whose centre is 75 px right of
        // the gallery's centre gets 0.5, so it turns -25 degrees at a depth of 75; the value is
        // clamped to -1..1.
        float offset = (child.getLeft() + childWidth / 2f - getWidth() / 2f) / childWidth;
        offset = Math.max(-1f, Math.min(1f, offset));
        t.clear();
        t.setTransformationType(Transformation.TYPE_MATRIX);
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.translate(0f, 0f, Math.abs(offset) * MAX_DEPTH);
        camera.rotateY(-offset * MAX_ROTATION);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-childWidth / 2f, -child.getHeight() / 2f);
        matrix.postTranslate(childWidth / 2f, child.getHeight() / 2f);
        return true;
    }
}
