/*
 * Memory card game over 16 cells filled from the promos, each cell a ViewFlipper with a shared
 * card back and the promo's icon. Tapping flips a cell; when two are face up they are compared by
 * promo name. A match blinks both covers and then reports the promo to the win listener, while a
 * mismatch flips both back after 500 ms. bGameLock blocks taps while a pair is judged,
 * mOpenedHolder keeps the first open card, and mOpenedHoldersCount counts face-up cards in the
 * current pair. setContent creates the Handler, so it must run before any pair is judged.
 */
package com.zaldenia.playads.delegate.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.zaldenia.playads.http.image.CountingListener;
import com.zaldenia.playads.http.image.ImageFetcher;
import com.zaldenia.playads.model.Promo;
import com.zaldenia.playads.model.settings.Settings;
import com.zaldenia.playads.ui.anim.AnimationFactory;
import com.zaldenia.playads.util.Res;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Random;

public class MemoryGameAdapter extends BaseCountingPromoAdapter {

	private static final long WAIT_TIMEOUT = 500;
	private static final int CELL_SIDE_FRONT = 0;

	public interface MemoryGameWinListener {
		void notifyWin(Promo game);
	}

	private Handler mHandler;
	private final Settings settings;
	private CellHolder mOpenedHolder;
	private int mOpenedHoldersCount;

	private MemoryGameWinListener mWinListener;

	private boolean bGameLock;

	private static final int GAMES_COUNT = 16; // 16 cells
	private static final int FLIP_DURATION = 100;

	private static final int BLINKS_COUNT = 3;
	private static final int BLINKING_TOTAL_TIME = 1000;

	public MemoryGameAdapter(Context ctx, ImageFetcher imageFetcher, Settings settings, CountingListener countingListener,
			MemoryGameWinListener listener) {
		super(ctx, imageFetcher, countingListener);
		this.settings = settings;
		mWinListener = listener;
	}

	@Override
	public void setContent(Collection<Promo> coll) {
		super.setContent(spreadGames(GAMES_COUNT, coll));
		mHandler = new Handler();
	}

	@Override
	protected int adjustTotalCount(int count) {
		// Each cell fetches two images, a back and a front, so the positions counted are doubled:
		// 16 cells give 32.
		return count * 2;
	}

	@Override
	protected View getView(final int pos, View convertView) {
		Promo game = getItem(pos);
		final View v;
		if (convertView == null) {
			v = inflateNew();
		} else {
			v = convertView;
		}

		final CellHolder holder = (CellHolder) v.getTag();
		holder.game = game;
		holder.position = pos;
		final String frontUrl = game.getIconUrl();
		// Every cell uses the same back image, the first entry of memoryCardImages.
		final String backUrl = settings.assets.memoryCardImages.get(CELL_SIDE_FRONT).portraitUrl;
		imageFetcher.attachAsIs(backUrl, holder.backImage, countingListener);
		imageFetcher.attachRounded(frontUrl, holder.frontImage, countingListener);

		final ViewFlipper flipper = holder.flipper;

		flipper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignores taps while a pair is being judged, and taps on the cell already opened
				// as the first of the pair.
				if (bGameLock || (mOpenedHolder != null && mOpenedHolder.position == pos)){
					return;
				}

				flip(flipper);

				// A card counts as open only when, after the flip call, the flipper no longer
				// shows child 0.
				if (!isFlipperFront(flipper)) {
					mOpenedHoldersCount++;
				}

				if (mOpenedHoldersCount == 2){
					startCheckForWinTask(holder);
				}else{
					// The copy constructor hides the cell's cover image, and the copy keeps the
					// first open card for the comparison.
					mOpenedHolder = new CellHolder(holder);
				}
			}
		});

		return v;
	}

	private View inflateNew() {
		View ret = Res.inflate(getContext(), "al_memory_game_cell");
		attachViewHolder(ret);
		return ret;
	}

	private void attachViewHolder(View v) {
		CellHolder holder = new CellHolder();
		holder.flipper = (ViewFlipper) v.findViewById(Res.id(getContext(), "al_memory_flipper"));
		holder.backImage = (ImageView) v.findViewById(Res.id(getContext(), "al_memory_image_front"));
		holder.frontImage = (ImageView) v.findViewById(Res.id(getContext(), "al_memory_image_back"));
		holder.coverImage = (ImageView) v.findViewById(Res.id(getContext(), "al_memory_cell_cover"));
		v.setTag(holder);
	}

	private void reset(CellHolder holder) {
		flip(holder.flipper);
		flip(mOpenedHolder.flipper);
		mOpenedHolder = null;
		mOpenedHoldersCount = 0;
	}

	private void flip(ViewFlipper flipper) {
		AnimationFactory.FlipDirection fd = isFlipperFront(flipper) ? AnimationFactory.FlipDirection.LEFT_RIGHT
				: AnimationFactory.FlipDirection.RIGHT_LEFT;
		AnimationFactory.flipTransition(flipper, fd, FLIP_DURATION);
	}

	private boolean isFlipperFront(ViewFlipper flipper) {
		return flipper.getDisplayedChild() == 0;
	}

	/**
	 * Precondition: mOpenedHolder was set by the earlier tap. The lock stays on until the reset
	 * runs.
	 */
	public void startCheckForWinTask(final CellHolder holder) {
		bGameLock = true;
		Runnable runReset = new Runnable() {
			@Override
			public void run() {
				reset(holder);
				bGameLock = false;
			}
		};

		Runnable runWin = new Runnable() {
			@Override
			public void run() {
				winBlink(mOpenedHolder.coverImage, holder.coverImage);
				mOpenedHoldersCount = 0;
			}
		};

		// Cards match by promo name, not by Promo equality.
		if (mOpenedHolder.game.getName().equals(holder.game.getName())) {
			// A match waits 500 / 5 * 2 = 200 ms. bGameLock is not cleared on this path, so no
			// further taps are accepted after a win.
			mHandler.postDelayed(runWin, WAIT_TIMEOUT / 5 * 2);
		} else {
			mHandler.postDelayed(runReset, WAIT_TIMEOUT);
		}
	}

	/**
	 * Takes the promos in order up to num - 1, then fills the rest with random picks among those
	 * taken and shuffles, so at least one pair exists. An empty collection throws. Copies per promo
	 * are random, so a promo may appear an odd number of times.
	 */
	private static ArrayList<Promo> spreadGames(int num, Collection<Promo> coll) {
		ArrayList<Promo> inGames = new ArrayList<Promo>(coll);
		Random random = new Random();
		ArrayList<Promo> spreadedGames = new ArrayList<Promo>();
		int taken = Math.min(inGames.size(), num - 1);
		for (int i = 0; i < num; i++) {
			int index = i;
			if (index >= taken) {
				// Positions past the first num - 1 promos reuse a random earlier one. With 20
				// promos, taken is 15, so 15 promos appear once before the random fill. With one
				// promo, all 16 cells hold it.
				index = random.nextInt(taken);
			}
			spreadedGames.add(inGames.get(index));
		}
		Collections.shuffle(spreadedGames);
		return spreadedGames;
	}

	private void winBlink(final ImageView cover1, final ImageView cover2) {
		// The same Animation instance runs on both covers, so they blink in step, BLINKS_COUNT + 1
		// times over BLINKING_TOTAL_TIME.
		Animation anim = AnimationFactory.getBlinkAnimation(BLINKING_TOTAL_TIME, BLINKS_COUNT + 1);
		cover1.setVisibility(View.VISIBLE);
		cover2.setVisibility(View.VISIBLE);
		cover1.startAnimation(anim);
		cover2.startAnimation(anim);
		Runnable blinkTask = new Runnable() {
			@Override
			public void run() {
				// Fires after BLINKING_TOTAL_TIME, the same length as the blink animation, and
				// reports the promo of the first open card.
				mWinListener.notifyWin(mOpenedHolder.game);
				mOpenedHolder = null;
			}
		};
		mHandler.postDelayed(blinkTask, BLINKING_TOTAL_TIME);
	}

	/**
	 * The views of one cell plus the promo and position it currently shows. It is stored as the
	 * view's tag, and a copy is kept for the first open card.
	 */
	private static class CellHolder {

		public CellHolder(CellHolder another) {
			this.flipper = another.flipper;
			this.frontImage = another.frontImage;
			this.coverImage = another.coverImage;
			coverImage.setVisibility(View.GONE);
			this.game = another.game;
			this.position = another.position;
		}

		public CellHolder() {
			;
		}

		ViewFlipper flipper;
		ImageView frontImage;
		ImageView backImage;
		ImageView coverImage;
		Promo game;
		int position;
	}
}
