package com.zaldenia.playads.delegate;

import android.view.View;
import android.widget.ImageView;

import com.zaldenia.playads.PlayAds;
import com.zaldenia.playads.PlayAdsActivity;
import com.zaldenia.playads.api.PlayAdsType;
import com.zaldenia.playads.model.Promo;
import com.zaldenia.playads.model.settings.Settings;

/**
 * Shows one full-screen background image. Tapping it finishes this activity and asks PlayAds to
 * show the scratch screen instead, so the gift screen leads into that ad type. Clicks on other
 * views are handled by the base class.
 */
public class GiftScreenDelegate extends AbstractDelegate {

    private ImageView mBackgroundPresentIv;

    public GiftScreenDelegate(final PlayAdsActivity act, final Settings settings,
                              final Promo game) {
        super(act, settings);
    }

    @Override
    protected PlayAdsType getType() {
        return PlayAdsType.GIFT_SCREEN;
    }

    @Override
    protected String getContentViewLayoutName() {
        return "al_activity_gift_screen";
    }

    @Override
    public void onCreate(final Runnable callback) {
        super.onCreate(callback);

        mBackgroundPresentIv = findViewById("presents_background");
        mBackgroundPresentIv.setOnClickListener(this);

        // The count is raised before the fetch, so its completion callback is balanced.
        countingListener.incrementCount(1);
        imageFetcher.attachAsIs(imgUrlUtil.getGiftBackgroundImgUrl(), mBackgroundPresentIv,
            countingListener);
    }

    @Override
    public void onClick(final View v) {
        if (v == mBackgroundPresentIv) {
            // finish current and start new one
            act.finish();
            // finish does not stop this method, so act is still usable as the context for the next
            // show.
            PlayAds.show(act, PlayAdsType.SCRATCH_SCREEN);
        } else {
            super.onClick(v);
        }
    }

}
