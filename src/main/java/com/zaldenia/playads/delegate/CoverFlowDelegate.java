package com.zaldenia.playads.delegate;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldenia.playads.PlayAdsActivity;
import com.zaldenia.playads.api.PlayAdsType;
import com.zaldenia.playads.delegate.adapter.CoverFlowGalleryAdapter;
import com.zaldenia.playads.model.Promo;
import com.zaldenia.playads.model.settings.Settings;
import com.zaldenia.playads.ui.widget.CoverFlowGallery;
import com.zaldenia.playads.util.Res;

import java.util.List;

import org.droidparts.util.ResourceUtils;

/**
 * Shows promos in a cover-flow gallery over a fetched background image. Selecting an item updates
 * the title, and tapping an item or the download button opens the chosen promo through
 * showInPlayStoreAndFinish. super.onCreate must run first, because findViewById, imageFetcher and
 * countingListener come from the base class. countingListener tracks pending image loads: it is
 * incremented before the background fetch, and it is also handed to the gallery adapter for the
 * cover images.
 */
public class CoverFlowDelegate extends AbstractDelegate implements
    AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Cover size in dp, converted to pixels for the adapter in onCreate.
     */
    private static final int ITEM_SIZE_DP = 128;
    /**
     * A negative spacing makes neighbouring covers overlap by 20 dp.
     */
    private static final int ITEM_SPACING_DP = -20;
    private final List<Promo> promos;
    private CoverFlowGallery mCoverGallery;
    private Button mDownloadButton;
    private CoverFlowGalleryAdapter mGalleryAdapter;
    private TextView mGameTitle;
    private ImageView bgView;

    public CoverFlowDelegate(final PlayAdsActivity act, final Settings settings, final List<Promo> promos) {
        super(act, settings);
        this.promos = promos;
    }

    @Override
    protected PlayAdsType getType() {
        return PlayAdsType.COVER_FLOW;
    }

    @Override
    protected String getContentViewLayoutName() {
        return "al_activity_cover_flow";
    }

    @Override
    public void onCreate(final Runnable callback) {
        super.onCreate(callback);

        bgView = findViewById("view_bg");
        mGameTitle = findViewById("game_title");
        mCoverGallery = findViewById("cover_gallery");
        mDownloadButton = findViewById("download_btn");

        mGalleryAdapter = new CoverFlowGalleryAdapter(act, imageFetcher,
            ResourceUtils.dpToPx(act, ITEM_SIZE_DP), countingListener);
        mGalleryAdapter.setContent(promos);

        // The count is raised before the fetch starts, so the completion this listener receives
        // for the background is already matched by a count.
        countingListener.incrementCount(1);
        imageFetcher.attachAsIs(imgUrlUtil.getCoverFlowBackgroundImgUrl(), bgView, countingListener);

        mCoverGallery.setSpacing(ResourceUtils.dpToPx(act, ITEM_SPACING_DP));
        mCoverGallery.setAnimationDuration(1000);
        mCoverGallery.setOnItemClickListener(this);
        mCoverGallery.setOnItemSelectedListener(this);
        mCoverGallery.setAdapter(mGalleryAdapter);
        // Starts at the middle item without animating. With 5 promos, 5 / 2 = 2 selects the third
        // item.
        mCoverGallery.setSelection(mGalleryAdapter.getCount() / 2, false);

        mDownloadButton.setBackgroundColor(settings.colors.downloadButton);
        mDownloadButton.setText(settings.strings.downloadButton);

        mDownloadButton.startAnimation(Res.animation(act, "al_alpha_sine"));

        // The button routes to onClick below, because this delegate is its listener.
        mDownloadButton.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        if (v == mDownloadButton) {
            // Reuses the item-click path for the currently selected position. The view and id are
            // placeholders, because onItemClick reads only pos.
            onItemClick(mCoverGallery, null, mCoverGallery.getSelectedItemPosition(), -1);
        } else {
            // Clicks on any other view are left to the base class.
            super.onClick(v);
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
                            final int pos, final long id) {
        showInPlayStoreAndFinish(mGalleryAdapter.getItem(pos));
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view,
                               final int pos, final long id) {
        // The title always follows the gallery selection, including the initial middle selection.
        mGameTitle.setText(mGalleryAdapter.getItem(pos).getName());
    }

    @Override
    public void onNothingSelected(final AdapterView<?> parent) {

    }

}
