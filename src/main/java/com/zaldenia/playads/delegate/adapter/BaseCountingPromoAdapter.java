/*
 * Base list adapter for promos that reports, once, how many image completions to expect to the
 * shared counting listener, then leaves view building to subclasses. The count comes from the
 * first pass over the positions, and subclasses can scale it through adjustTotalCount.
 */
package com.zaldenia.playads.delegate.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zaldenia.playads.http.image.CountingListener;
import com.zaldenia.playads.http.image.ImageFetcher;
import com.zaldenia.playads.model.Promo;

import org.droidparts.adapter.widget.ArrayAdapter;

public abstract class BaseCountingPromoAdapter extends ArrayAdapter<Promo> {

	protected final ImageFetcher imageFetcher;
	protected final CountingListener countingListener;
	private int prevPos = 0;

	public BaseCountingPromoAdapter(Context ctx, ImageFetcher imageFetcher, CountingListener countingListener) {
		super(ctx);
		this.imageFetcher = imageFetcher;
		this.countingListener = countingListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// prevPos holds the last position of the first ascending pass. The first lower position
		// ends that pass: positions 0..4 followed by 2 report 5. Setting -1 stops any further
		// reports.
		if (prevPos != -1) {
			if (position < prevPos) {
				countingListener.incrementCount(adjustTotalCount(prevPos + 1));
				prevPos = -1;
			} else {
				prevPos = position;
			}
		}
		return getView(position, convertView);
	}

	protected int adjustTotalCount(int count) {
		return count;
	}

	protected abstract View getView(int position, View convertView);

}
