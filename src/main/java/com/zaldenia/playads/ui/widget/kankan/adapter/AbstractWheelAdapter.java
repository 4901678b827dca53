package com.zaldenia.playads.ui.widget.kankan.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Hands a wheel its item count and a view for each item.
 */
public abstract class AbstractWheelAdapter {

	public abstract int getItemsCount();

	/**
	 * Returns the view of the item at index, reusing view when it is not null.
	 */
	public abstract View getItem(int index, View view, ViewGroup parent);

}
