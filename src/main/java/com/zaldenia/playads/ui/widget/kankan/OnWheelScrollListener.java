package com.zaldenia.playads.ui.widget.kankan;

/**
 * Hears when a wheel starts and stops scrolling.
 */
public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);

}
