package com.zaldenia.playads.delegate;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.zaldenia.playads.PlayAdsActivity;
import com.zaldenia.playads.api.PlayAdsType;
import com.zaldenia.playads.delegate.adapter.GamesListAdapter;
import com.zaldenia.playads.model.Promo;
import com.zaldenia.playads.model.settings.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists promos vertically under a header with a top-to-bottom gradient between two configured
 * colours and a logo image. Tapping a row opens that promo through showInPlayStoreAndFinish. The
 * constructor copies the given promos into this delegate's own list, so later changes to the
 * caller's list do not change which games are shown. onCreate must call super first, because the
 * views, imageFetcher and countingListener come from the base class.
 */
public class GameListDelegate extends AbstractDelegate implements
    AdapterView.OnItemClickListener {

    private final List<Promo> mGamesArray = new ArrayList<Promo>();
    private GamesListAdapter mGamesAdapter;
    private ListView mListView;
    private FrameLayout mHeader;
    private ImageView mHeaderImageView;
    boolean mHasMorePages = true;

    public GameListDelegate(final PlayAdsActivity act, final Settings settings, final List<Promo> games) {
        super(act, settings);
        // Throws NullPointerException if games is null.
        mGamesArray.addAll(games);
    }

    @Override
    protected PlayAdsType getType() {
        return PlayAdsType.GAME_LIST;
    }

    @Override
    protected String getContentViewLayoutName() {
        return "al_activity_game_list";
    }

    @Override
    public void onCreate(final Runnable callback) {
        super.onCreate(callback);

        mListView = findViewById("list");
        mHeader = findViewById("game_list_header");
        mHeaderImageView = findViewById("game_list_header_image");

        initHeader();
        initList();
    }

    @Override
    public void onItemClick(final AdapterView<?> adapter, final View view, final int position,
                            final long id) {
        showInPlayStoreAndFinish(mGamesAdapter.getItem(position));
    }

    private void initHeader() {
        // set dynamic header background
        final int[] bgColors = new int[]{
            settings.colors.gamesListHeaderBarStart,
            settings.colors.gamesListHeaderBarEnd};

        // Uses the portrait URL of the first header bar logo; an empty logo list throws
        // IndexOutOfBoundsException.
        final String bgImgUrl = settings.assets.headerBarLogos.get(0).portraitUrl;

        final GradientDrawable gd = new GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM, bgColors);
        mHeader.setBackgroundDrawable(gd);
        // With a null listener, this header fetch is not counted by countingListener, unlike the
        // row images loaded by the adapter.
        imageFetcher.attachAsIs(bgImgUrl, mHeaderImageView, null);
    }

    // setup adapter
    private void initList() {

        // The adapter receives countingListener so that row image loads are counted.
        mGamesAdapter = new GamesListAdapter(act, imageFetcher, settings, countingListener);
        mListView.setAdapter(mGamesAdapter);
        mListView.setOnItemClickListener(this);

        // use suggested games
        mGamesAdapter.setContent(mGamesArray);
    }
}
