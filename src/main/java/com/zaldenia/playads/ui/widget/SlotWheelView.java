/*
 * Wheel set up as a slot-machine reel: cyclic, showing two items, disabled, with a background
 * drawable looked up by name. Every constructor applies the same setup through init, and
 * getViewAdapter narrows the adapter to the slot adapter type.
 */
package com.zaldenia.playads.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zaldenia.playads.delegate.adapter.SlotWheelViewAdapter;
import com.zaldenia.playads.ui.widget.kankan.WheelView;
import com.zaldenia.playads.util.Res;

public class SlotWheelView extends WheelView {

	public SlotWheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SlotWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SlotWheelView(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		setVisibleItems(2);
		setCyclic(true);
		setEnabled(false);
		int bgResId = Res.drawable(getContext(), "al_wheel_bg");
		Res.drawable(getContext(), "al_wheel_val");
		int valResId = -1;
		setResIds(bgResId, valResId);
		setCenterHeightK(1.0f);
	}
	
	@Override
	public SlotWheelViewAdapter getViewAdapter() {
		// Throws ClassCastException if an adapter of another type was set.
		return (SlotWheelViewAdapter) super.getViewAdapter();
	}

}
