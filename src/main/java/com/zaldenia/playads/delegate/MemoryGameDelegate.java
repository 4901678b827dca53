package com.zaldenia.playads.delegate;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldenia.playads.PlayAdsActivity;
import com.zaldenia.playads.api.PlayAdsType;
import com.zaldenia.playads.delegate.adapter.MemoryGameAdapter;
import com.zaldenia.playads.model.Promo;
import com.zaldenia.playads.model.settings.Settings;
import com.zaldenia.playads.util.Res;
import com.zaldenia.playads.util.ScreenUtil;

import java.util.List;

import org.droidparts.util.L;

/**
 * Runs a memory game in a grid of promo icons. The adapter reports a win through notifyWin, which
 * schedules two delayed steps on the base class's handler: at 1 s the centre icon is cleared and
 * the win text appears, and at 2 s the won promo opens in the Play Store and this screen finishes.
 * onCreate sizes the centre icon and pads the grid from the cell dimension so that the grid sits
 * centred on screen.
 */
public class MemoryGameDelegate extends AbstractDelegate implements
        MemoryGameAdapter.MemoryGameWinListener {

    private List<Promo> mGames;
    private GridView gamesGrid;
    private TextView mCenterWinText;
    private ImageView mCenterGameIcon;
    private MemoryGameAdapter memoryGameAdapter;

    public static final int CORNER_ROUND_BASE = 30;

    private static final long WIN_ICON_DURATION = 1000;
    private static final long WIN_TEXT_DURATION = 1000;

    public MemoryGameDelegate(PlayAdsActivity act, Settings settings, List<Promo> games) {
        super(act, settings);
        this.mGames = games;
    }

    @Override
    protected PlayAdsType getType() {
        return PlayAdsType.MEMORY_GAME;
    }

    @Override
    protected String getContentViewLayoutName() {
        return "al_activity_memory_game";
    }

    @Override
    public void onCreate(Runnable callback) {
        super.onCreate(callback);

        mCenterWinText = findViewById("al_memory_center_text");
        mCenterGameIcon = findViewById("al_memory_center_icon");
        gamesGrid = findViewById("al_memory_game_grid");

        // getDimension returns the cell size already converted to pixels.
        final float cellWidth = act.getResources().getDimension(Res.dimen(act, "al_memory_cell_size"));
        L.i("Cell width: " + cellWidth);
        // The centre icon spans three cells in each direction.
        mCenterGameIcon.getLayoutParams().width = (int) (cellWidth * 3);
        mCenterGameIcon.getLayoutParams().height = (int) (cellWidth * 3);
        final float gridWidth = cellWidth * 4;
        // For example, a 720 px screen with 150 px cells gives a 600 px grid and a left padding of
        // (720 - 600) / 2 = 60; a grid wider than the screen gives a negative value.
        final int paddingLeft = (int) ((ScreenUtil.getScreenWidth(act) - gridWidth) / 2);
        gamesGrid.setPadding(paddingLeft, 0, 0, 0);
        initGamesAdapter();
    }

    private void initGamesAdapter() {
        // Passing this as the win listener is how the adapter reaches notifyWin.
        memoryGameAdapter = new MemoryGameAdapter(
            act, imageFetcher, settings, countingListener, this);
        gamesGrid.setAdapter(memoryGameAdapter);
        memoryGameAdapter.setContent(mGames);
        memoryGameAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyWin(Promo game) {
        startGoToPlaystoreTask(game);
    }

    private void resetCenterIcon() {
        // Hides the icon and drops its bitmap reference.
        mCenterGameIcon.setVisibility(View.GONE);
        mCenterGameIcon.setImageBitmap(null);
    }

    public void startGoToPlaystoreTask(final Promo game) {

        final Runnable showWinTextTask = new Runnable() {

            @Override
            public void run() {
                resetCenterIcon();
                mCenterWinText.setVisibility(View.VISIBLE);
            }
        };
        // The first step runs 1 s after the win.
        handler.postDelayed(showWinTextTask, WIN_ICON_DURATION);


        final Runnable openStoreTask = new Runnable() {

            @Override
            public void run() {
                showInPlayStoreAndFinish(game);
                // The win text is hidden after the store has been opened.
                mCenterWinText.setVisibility(View.GONE);
            }
        };
        // The summed delay keeps this step after showWinTextTask: the store opens at 2 s, once the
        // win text has been visible for 1 s.
        handler.postDelayed(openStoreTask, WIN_ICON_DURATION + WIN_TEXT_DURATION);
    }


}
