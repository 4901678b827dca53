package com.zaldenia.playads.http.image.reshaper;

import org.droidparts.net.image.AbstractImageReshaper;

/**
 * Base of the SDK's reshapers: they give no size hint, so images decode at the size of their
 * view.
 */
public abstract class ImageReshaper extends AbstractImageReshaper {

    @Override
    public int getImageWidthHint() {
        return 0;
    }

    @Override
    public int getImageHeightHint() {
        return 0;
    }
}
