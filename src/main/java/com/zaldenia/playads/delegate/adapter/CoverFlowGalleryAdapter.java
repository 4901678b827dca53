/*
 * Gallery adapter that inflates square cover-flow items and loads each promo's icon doubled,
 * rounded and reflected, counting each load through the shared listener.
 */
package com.zaldenia.playads.delegate.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zaldenia.playads.http.image.CountingListener;
import com.zaldenia.playads.http.image.ImageFetcher;
import com.zaldenia.playads.ui.widget.CoverFlowGallery;
import com.zaldenia.playads.util.Res;

public class CoverFlowGalleryAdapter extends BaseCountingPromoAdapter {

	private final int itemSizePx;

	public CoverFlowGalleryAdapter(Context ctx, ImageFetcher imageFetcher, int itemSizePx, CountingListener listener) {
		super(ctx, imageFetcher, listener);
		this.itemSizePx = itemSizePx;
	}

	@Override
	protected int adjustTotalCount(int count) {
		// Expects one completion fewer than the positions seen: a first pass over 0..5 reports 6 -
		// 1 = 5.
		return count - 1;
	}

	@Override
	protected View getView(int position, View convertView) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(Res.layout(getContext(), "al_view_cover_flow_item"), null);
			CoverFlowGallery.tweakView(convertView, itemSizePx);
		}
		ImageView imageView = (ImageView) convertView;
		// Clears a recycled view's old icon, so the previous promo does not show while the new one
		// loads.
		imageView.setImageDrawable(null);
		imageFetcher.attachX2RoundedReflected(getItem(position).getIconUrl(), imageView, countingListener);
		return imageView;
	}

}
