package com.zaldenia.playads.delegate;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.zaldenia.playads.PlayAdsActivity;
import com.zaldenia.playads.api.PlayAdsType;
import com.zaldenia.playads.http.image.CountingListener;
import com.zaldenia.playads.http.image.ImageFetcher;
import com.zaldenia.playads.model.Promo;
import com.zaldenia.playads.model.settings.Settings;
import com.zaldenia.playads.util.ImgUrlUtil;
import com.zaldenia.playads.util.Res;

import org.droidparts.util.L;

/**
 * One ad screen shown by PlayAdsActivity: its layout under the common overlay (close button and
 * branding), the image loading, and what a tap on a promo or on close does.
 */
public abstract class AbstractDelegate implements View.OnClickListener {

    protected final PlayAdsActivity act;
    protected final Settings settings;
    protected final Handler handler = new Handler();
    protected final ImageFetcher imageFetcher;
    protected final ImgUrlUtil imgUrlUtil;
    /** Set in onCreate; its task runs once the screen's counted images are in. */
    protected CountingListener countingListener;
    protected View closeBtn;

    public AbstractDelegate(PlayAdsActivity act, Settings settings) {
        this.act = act;
        this.settings = settings;
        imageFetcher = new ImageFetcher(act);
        imgUrlUtil = new ImgUrlUtil(act, settings);
    }

    protected abstract PlayAdsType getType();

    protected abstract String getContentViewLayoutName();

    /**
     * Sets the screen's layout; the callback runs after onResourcesLoaded.
     */
    public void onCreate(final Runnable callback) {
        act.setContentView(Res.layout(act, getContentViewLayoutName()));
        act.addContentView(Res.inflate(act, "al_view_activity_overlay"),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        closeBtn = findViewById("btn_close");
        closeBtn.setOnClickListener(this);
        countingListener = new CountingListener(new Runnable() {
            @Override
            public void run() {
                onResourcesLoaded();
                callback.run();
            }
        });
    }

    protected void onResourcesLoaded() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        if (v == closeBtn) {
            PlayAdsWorker.notifyOnClosed(getType());
            act.finish();
        }
    }

    protected <T extends View> T findViewById(String name) {
        return Res.findViewById(act, name);
    }

    /**
     * Reports the tap, opens the promo's store page and closes the ad.
     */
    protected void showInPlayStoreAndFinish(Promo promo) {
        PlayAdsWorker.notifyOnTapped(getType(), promo, true);
        try {
            act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(promo.getClickUrl())));
        } catch (ActivityNotFoundException e) {
            L.w(e);
        }
        act.finish();
    }
}
