/*
 * Runs a three-wheel slot machine screen where promos are mixed with dummy symbols, and a
 * three-way promo match opens that promo in the Play Store. onCreate binds the views, gives the
 * wheels a throwaway adapter, and builds and prefills three real adapters. onResourcesLoaded then
 * attaches those adapters and registers this delegate as the scroll listener. A spin click scrolls
 * the wheels with staggered durations, and the spinning set tracks which wheels still move. When
 * the last wheel stops, the result is read from each wheel's current item.
 */
package com.zaldenia.playads.delegate;

import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldenia.playads.PlayAdsActivity;
import com.zaldenia.playads.api.PlayAdsType;
import com.zaldenia.playads.delegate.adapter.SlotWheelViewAdapter;
import com.zaldenia.playads.http.image.CountingListener;
import com.zaldenia.playads.model.Promo;
import com.zaldenia.playads.model.settings.Settings;
import com.zaldenia.playads.ui.widget.BulbSet;
import com.zaldenia.playads.ui.widget.SlotWheelView;
import com.zaldenia.playads.ui.widget.kankan.OnWheelScrollListener;
import com.zaldenia.playads.ui.widget.kankan.WheelView;
import com.zaldenia.playads.util.Res;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

public class SlotMachineDelegate extends AbstractDelegate implements OnWheelScrollListener {

	private static final int WHEEL_1_SPIN_TIME = 3000;
	private static final int WHEEL_2_SPIN_TIME = 3500;
	private static final int WHEEL_3_SPIN_TIME = 4000;
	private static final int REVOLUTIONS_K = 10;
	private static final float WIN_PROBABILITY = 0.3f;
	private static final int FORCE_WIN_TRY_COUNT = 3;
	private static final int WIN_STATE_DURATION = 2000;

	/**
	 * Hash codes of the wheels that are scrolling now. Empty means idle, so only the first start
	 * and the last finish of a spin trigger the blinking and button changes.
	 */
	private final HashSet<Integer> spinning = new HashSet<Integer>();
	private final List<Promo> promos;
	private View backgroundView;
	private SlotWheelView wheel1View;
	private SlotWheelView wheel2View;
	private SlotWheelView wheel3View;
	private TextView statusText;
	private Button spinButton;
	private SlotWheelViewAdapter wheel1Adapter;
	private SlotWheelViewAdapter wheel2Adapter;
	private SlotWheelViewAdapter wheel3Adapter;
	private BulbSet bulbSet;
	/**
	 * Counts spin clicks and is never reset, so from the third spin on every spin is forced to
	 * land on a promo.
	 */
	private int spinTry = 0;
	private final Random rand = new Random();

	public SlotMachineDelegate(PlayAdsActivity act, Settings settings, List<Promo> promos) {
		super(act, settings);
		this.promos = promos;
	}

	@Override
	protected PlayAdsType getType() {
		return PlayAdsType.SLOT_MACHINE;
	}

	@Override
	protected String getContentViewLayoutName() {
		return "al_activity_slot_machine";
	}

	@Override
	public void onCreate(Runnable callback) {
		super.onCreate(callback);
		backgroundView = findViewById("view_content");
		wheel1View = findViewById("view_wheel_1");
		wheel2View = findViewById("view_wheel_2");
		wheel3View = findViewById("view_wheel_3");
		initSlotsHack();
		spinButton = findViewById("btn_spin");
		statusText = findViewById("slots_info_bar");
		ImageView[] bulbs = new ImageView[8];
		for (int i = 0; i < bulbs.length; i++) {
			bulbs[i] = findViewById("view_bulb_" + (i + 1));
		}
		bulbSet = new BulbSet(bulbs);
		spinButton.setOnClickListener(this);
		// Needs statusText and spinButton, so it must run after those fields are assigned above.
		initViews(settings);
		initWheels();
	}

	@Override
	public void onStop() {
		super.onStop();
		bulbSet.stopBlinking();
	}

	@Override
	public void onClick(View v) {
		if (v == spinButton) {
			statusText.setText(settings.strings.slotMachineSpinning);
			spinWheels();
		} else {
			super.onClick(v);
		}
	}

	@Override
	protected void onResourcesLoaded() {
		initWheelView(wheel1View, wheel1Adapter);
		initWheelView(wheel2View, wheel2Adapter);
		initWheelView(wheel3View, wheel3Adapter);
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
		// Checked before the add, so startedSpinning runs once per spin, when the first wheel
		// begins to move.
		if (spinning.isEmpty()) {
			startedSpinning();
		}
		spinning.add(wheel.hashCode());
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		spinning.remove(wheel.hashCode());
		if (spinning.isEmpty()) {
			stoppedSpinning();
		}
	}

	@SuppressLint("NewApi")
	private void initViews(Settings settings) {
		int bgColor = settings.colors.slotMachineBackgroundColor;
		// A zero color leaves the background drawable untouched; otherwise it is tinted with
		// overlay on Honeycomb and later and with multiply on older versions.
		if (bgColor != 0) {
			PorterDuff.Mode mode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? PorterDuff.Mode.OVERLAY : PorterDuff.Mode.MULTIPLY;
			backgroundView.getBackground().setColorFilter(bgColor, mode);
		}
		statusText.setTextColor(settings.colors.slotMachineTextColor);
		statusText.setText(settings.strings.slotMachineSpinPrompt);
		spinButton.setBackgroundResource(Res.drawable(act, "al_slots_button_shape"));
		// The cast assumes the drawable set just above inflates to a GradientDrawable; its fill is
		// then replaced with the configured button color.
		GradientDrawable drawable = (GradientDrawable) spinButton.getBackground();
		drawable.setColor(settings.colors.slotMachineButtonColor);
	}

	// gives the wheels an empty placeholder adapter until the real ones are attached
	private void initSlotsHack() {
		CountingListener ignoringListener = new CountingListener(new Runnable() {
			public void run() {
			}
		});
		SlotWheelViewAdapter adapter = new SlotWheelViewAdapter(act, ignoringListener, imageFetcher, new ArrayList<Promo>());
		wheel1View.setViewAdapter(adapter);
		wheel2View.setViewAdapter(adapter);
		wheel3View.setViewAdapter(adapter);
	}

	private void initWheels() {
		// Each wheel gets its own adapter, so each shuffles its own order. All three share
		// countingListener, and each constructor adds its own item count to it.
		wheel1Adapter = new SlotWheelViewAdapter(act, countingListener, imageFetcher, promos);
		wheel2Adapter = new SlotWheelViewAdapter(act, countingListener, imageFetcher, promos);
		wheel3Adapter = new SlotWheelViewAdapter(act, countingListener, imageFetcher, promos);
		for (SlotWheelViewAdapter wheelAdapter : new SlotWheelViewAdapter[] { wheel1Adapter, wheel2Adapter, wheel3Adapter }) {
			// Builds every item once with no recycled view, which starts the icon fetches and
			// reports each item's completion to countingListener ahead of attachment.
			wheelAdapter.prefill();
		}
	}

	private void initWheelView(SlotWheelView wheel, SlotWheelViewAdapter adapter) {
		wheel.addScrollingListener(this);
		wheel.setViewAdapter(adapter);
	}

	private void setSpinButtonEnabled(boolean enabled) {
		spinButton.setEnabled(enabled);
		spinButton.setText(enabled ? settings.strings.slotMachineButton : "...");
	}

	private void startedSpinning() {
		bulbSet.startBlinkingRandom();
		setSpinButtonEnabled(false);
	}

	private void stoppedSpinning() {
		bulbSet.stopBlinking();
		// The win is read from where the wheels actually stopped, so an unplanned triple match on
		// a random spin also wins.
		final Promo winPromo = getWinningPromo();
		if (winPromo != null) {
			statusText.setText(settings.strings.slotMachineWon);
			bulbSet.startBlinkingAll();
			Runnable run = new Runnable() {
				@Override
				public void run() {
					showInPlayStoreAndFinish(winPromo);
				}
			};
			// The button stays disabled; after WIN_STATE_DURATION (2000 ms) the promo is opened
			// and the screen finishes.
			handler.postDelayed(run, WIN_STATE_DURATION);
		} else {
			setSpinButtonEnabled(true);
			statusText.setText(settings.strings.slotMachineAgain);
		}
	}

	private Promo getWinningPromo() {
		// Dummy symbols map to a null promo, so three matching dummies never count as a win.
		Promo promo1 = wheel1Adapter.getPromo(wheel1View.getCurrentItem());
		Promo promo2 = wheel2Adapter.getPromo(wheel2View.getCurrentItem());
		Promo promo3 = wheel3Adapter.getPromo(wheel3View.getCurrentItem());
		if (promo1 != null && promo2 != null && promo3 != null) {
			if (promo1.equals(promo2) && promo2.equals(promo3)) {
				return promo1;
			}
		}
		return null;
	}

	private void spinWheels() {
		spinTry++;
		// nextFloat is in [0, 1), so this is true about 30% of the time.
		boolean gotLucky = rand.nextFloat() <= WIN_PROBABILITY;
		boolean isPersistent = spinTry >= FORCE_WIN_TRY_COUNT;
		Promo promo = null;
		if (gotLucky || isPersistent) {
			// Picks the promo all three wheels will land on; promos must be non-empty here.
			promo = promos.get(rand.nextInt(promos.size()));
		}
		spinWheel(wheel1View, promo, WHEEL_1_SPIN_TIME);
		spinWheel(wheel2View, promo, WHEEL_2_SPIN_TIME);
		spinWheel(wheel3View, promo, WHEEL_3_SPIN_TIME);
	}

	private void spinWheel(SlotWheelView wheelView, Promo promo, int duration) {
		int curr = wheelView.getCurrentItem();
		SlotWheelViewAdapter adapter = wheelView.getViewAdapter();
		int total = adapter.getItemsCount();
		// Modulo total, the final index equals the target. For example, total 8, curr 5, target 2
		// gives 8 - 5 + 2 = 5. Adding -80 below gives -75, and 5 - 75 = -70 ≡ 2 (mod 8). Without a
		// chosen promo, each wheel gets its own random target.
		int delta = total - curr + (promo != null ? adapter.getIndex(promo) : rand.nextInt(total));
		// Adds ten whole revolutions with a negative sign, so the wheel travels a long way without
		// changing where it lands.
		delta += REVOLUTIONS_K * total * -1;
		wheelView.scroll(delta, duration);
	}


}
