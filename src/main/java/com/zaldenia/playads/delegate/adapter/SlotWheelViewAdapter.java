/*
 * Wheel adapter that mixes the given promos with three fixed dummy symbols in a shuffled order and
 * builds one image view per item. Promo icons are loaded rounded, and each fetched bitmap is
 * cached in its model. The constructor announces the item count to the shared counting listener.
 * completed then passes on at most one completion per item, whether the image came from a
 * resource, the cache or a fetch. getPromo and getIndex map wheel positions to promos, and dummies
 * map to null.
 */
package com.zaldenia.playads.delegate.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zaldenia.playads.http.image.CountingListener;
import com.zaldenia.playads.http.image.ImageFetchListenerAdapter;
import com.zaldenia.playads.http.image.ImageFetcher;
import com.zaldenia.playads.model.Promo;
import com.zaldenia.playads.ui.widget.kankan.adapter.AbstractWheelAdapter;
import com.zaldenia.playads.util.Res;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class SlotWheelViewAdapter extends AbstractWheelAdapter {

	/**
	 * Drawable resource names for the non-promo symbols; their models carry no promo.
	 */
	private static final String[] DUMMIES = { "al_slots_banana", "al_slots_cherry", "al_slots_seven" };

	private static class Model {
		final Promo promo;
		final int imgResId;
		/**
		 * bm caches the fetched icon for later binds; counted makes sure each item reports
		 * completion only once.
		 */
		Bitmap bm;
		boolean counted;

		Model(Promo promo, int imgResId) {
			this.promo = promo;
			this.imgResId = imgResId;
		}
	}

	private final ArrayList<Model> list = new ArrayList<Model>();
	private final Context ctx;
	private final ImageFetcher imageFetcher;
	private final CountingListener countingListener;
	private final LayoutInflater layoutInflater;
	private HashSet<ImageView> wip = new HashSet<ImageView>();

	public SlotWheelViewAdapter(Context ctx, CountingListener countingListener, ImageFetcher imageFetcher, List<Promo> promos) {
		this.ctx = ctx;
		this.imageFetcher = imageFetcher;
		this.countingListener = countingListener;
		layoutInflater = LayoutInflater.from(ctx);
		for (Promo pr : promos) {
			// A resource id of -1 marks a promo item, since getItem tests imgResId > 0.
			list.add(new Model(pr, -1));
		}
		for (String dummy : DUMMIES) {
			list.add(new Model(null, Res.drawable(ctx, dummy)));
		}
		Collections.shuffle(list);
		// Announces one completion for every item, matching the single report that completed makes
		// per item, however often getItem builds it.
		countingListener.incrementCount(getItemsCount());
	}

	@Override
	public int getItemsCount() {
		return list.size();
	}

	public Promo getPromo(int index) {
		return list.get(index).promo;
	}

	public int getIndex(Promo promo) {
		for (int i = 0; i < list.size(); i++) {
			// Called on the argument, so promo must not be null; dummy entries never match.
			// Returns -1 if the promo is absent.
			if (promo.equals(list.get(i).promo)) {
				return i;
			}
		}
		return -1;
	}

	public void prefill() {
		// Passes no view, so each item is inflated fresh and discarded; this only starts the
		// loading and the counting.
		for (int i = 0; i < getItemsCount(); i++) {
			getItem(i, null, null);
		}
	}

	@Override
	public View getItem(int index, View view, ViewGroup parent) {
		if (view == null) {
			view = layoutInflater.inflate(Res.layout(ctx, "al_view_slot_img"), null);
		}
		final ImageView imgView = Res.findViewById(view, "view_img");
		final Model model = list.get(index);
		if (model.imgResId > 0) {
			imgView.setImageResource(model.imgResId);
			completed(model, null, null, null);
		} else if (model.bm != null) {
			imgView.setImageBitmap(model.bm);
			completed(model, null, null, null);
		} else {
			// Holds the image views with a fetch in progress; each is removed on success or on
			// failure.
			wip.add(imgView);
			ImageFetchListenerAdapter listenerWrapper = new ImageFetchListenerAdapter() {
				@Override
				public void onFetchCompleted(ImageView imageView, String imgUrl, Bitmap bm) {
					wip.remove(imageView);
					model.bm = bm;
					completed(model, imageView, imgUrl, bm);
				}

				@Override
				public void onFetchFailed(ImageView imageView, String imgUrl, Exception e) {
					wip.remove(imageView);
					// A failed fetch still counts as complete, so loading totals finish. bm stays
					// null, so a later getItem tries the fetch again.
					completed(model, imageView, imgUrl, null);
				}
			};
			imageFetcher.attachRounded(model.promo.getIconUrl(), imgView, listenerWrapper);
		}
		return view;
	}

	private void completed(Model model, ImageView imageView, String imgUrl, Bitmap bm) {
		if (!model.counted) {
			model.counted = true;
			countingListener.onFetchCompleted(imageView, imgUrl, bm);
		}
	}

}
