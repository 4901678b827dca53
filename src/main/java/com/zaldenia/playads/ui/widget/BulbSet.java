/*
 * Drives an array of lamp images through one repeating runnable on the main looper. Each start
 * cancels the running pattern and begins a new one; stop cancels it and shows every lamp off.
 */
package com.zaldenia.playads.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.zaldenia.playads.util.Res;

import java.util.Random;

/**
 * Lamps round the slot machine: they blink at random while the wheels turn, all together on a
 * win, and go dark when stopped.
 */
public class BulbSet {

	private static final int RANDOM_BLINK_MS = 150;
	private static final int ALL_BLINK_MS = 300;

	private final ImageView[] bulbs;
	private final int onResId;
	private final int offResId;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Random rand = new Random();
	private Runnable blinkTask;

	public BulbSet(ImageView[] bulbs) {
		this.bulbs = bulbs;
		// The array needs at least one lamp, because its first view gives the context for the
		// drawables.
		Context ctx = bulbs[0].getContext();
		onResId = Res.drawable(ctx, "al_bulb_on");
		offResId = Res.drawable(ctx, "al_bulb_off");
	}

	public void startBlinkingRandom() {
		startBlinking(RANDOM_BLINK_MS, true);
	}

	public void startBlinkingAll() {
		startBlinking(ALL_BLINK_MS, false);
	}

	public void stopBlinking() {
		handler.removeCallbacks(blinkTask);
		blinkTask = null;
		for (ImageView bulb : bulbs) {
			bulb.setImageResource(offResId);
		}
	}

	private void startBlinking(final int periodMs, final boolean random) {
		stopBlinking();
		blinkTask = new Runnable() {
			private boolean on;

			@Override
			public void run() {
				// In the all-together mode this toggles on each tick, so the first run lights
				// every lamp; the random mode ignores it.
				on = !on;
				for (ImageView bulb : bulbs) {
					boolean lit = random ? rand.nextBoolean() : on;
					bulb.setImageResource(lit ? onResId : offResId);
				}
				// Reposts itself until stopBlinking removes it.
				handler.postDelayed(this, periodMs);
			}
		};
		blinkTask.run();
	}

}
