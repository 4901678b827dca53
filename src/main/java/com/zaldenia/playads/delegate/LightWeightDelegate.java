package com.zaldenia.playads.delegate;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.zaldenia.playads.PlayAdsActivity;
import com.zaldenia.playads.api.PlayAdsType;
import com.zaldenia.playads.http.image.ImageFetchListenerAdapter;
import com.zaldenia.playads.model.Promo;
import com.zaldenia.playads.model.settings.Settings;

import org.droidparts.net.image.ImageFetchListener;
import org.droidparts.util.ui.ViewUtils;

public class LightWeightDelegate extends AbstractDelegate {

    private final Promo game;
    private ImageView imgView;
    /**
     * The listener forwards completion or failure to countingListener so its count stays balanced,
     * and only then reveals the close button.
     */
    private final ImageFetchListener listener = new ImageFetchListenerAdapter() {

        @Override
        public void onFetchCompleted(ImageView imageView, String imgUrl, Bitmap bm) {

            // wrap-up logic
            countingListener.onFetchCompleted(imageView, imgUrl, bm);

            // unhide close
            ViewUtils.setInvisible(false, closeBtn);
        }

        @Override
        public void onFetchFailed(ImageView imageView, String imgUrl, Exception e) {
            onFetchCompleted(imageView, imgUrl, null);
        }
    };

    public LightWeightDelegate(PlayAdsActivity act, Settings settings, Promo game) {
        super(act, settings);
        this.game = game;
    }

    @Override
    protected String getContentViewLayoutName() {
        return "al_activity_light_weight";
    }

    @Override
    public void onCreate(final Runnable callback) {
        super.onCreate(callback);

        imgView = findViewById("view_image");
        imgView.setOnClickListener(this);

        showAd();
    }

    @Override
    protected PlayAdsType getType() {
        return PlayAdsType.LIGHT_WEIGHT;
    }

    @Override
    public void onClick(final View v) {
        if (v == imgView) {
            showInPlayStoreAndFinish(game);
        } else {
            super.onClick(v);
        }
    }

    private void showAd() {
        // The close button stays gone until the ad image arrives or fails; the fetch listener above
        // makes it visible again.
        ViewUtils.setGone(true, closeBtn);
        // The count is raised before the fetch, because the listener reports completion to
        // countingListener.
        countingListener.incrementCount(1);
        imageFetcher.attachX2(imgUrlUtil.getLightWeightImgUrl(game), imgView, listener);
    }
}
