/*
 * List adapter for promo rows, showing each promo's rounded icon and name plus a price label and a
 * download label. The labels take their text and colors from Settings. Rows are reused through a
 * ViewHolder kept in the view's tag, so child lookups happen only when a row is first inflated.
 */
package com.zaldenia.playads.delegate.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldenia.playads.http.image.CountingListener;
import com.zaldenia.playads.http.image.ImageFetcher;
import com.zaldenia.playads.model.Promo;
import com.zaldenia.playads.model.settings.Settings;
import com.zaldenia.playads.util.Res;

public class GamesListAdapter extends BaseCountingPromoAdapter {

	/**
	 * Caches the four child views of one row so rebinding a recycled row skips the lookups.
	 */
	private static class ViewHolder {
		ImageView iconIv;
		TextView titleTv;
		TextView freeTv;
		TextView downloadTv;
	}

	private final Settings settings;

	public GamesListAdapter(Context ctx, ImageFetcher imageFetcher, Settings settings, CountingListener listener) {
		super(ctx, imageFetcher, listener);
		this.settings = settings;
	}

	@Override
	protected View getView(int position, View view) {
		if (view == null) {
			view = Res.inflate(getContext(), "al_row_game");
			ViewHolder holder = new ViewHolder();
			holder.iconIv = Res.findViewById(view, "row_game_image");
			holder.titleTv = Res.findViewById(view, "row_game_name");
			holder.freeTv = Res.findViewById(view, "row_game_price");
			holder.downloadTv = Res.findViewById(view, "row_game_download");
			view.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) view.getTag();
		Promo game = getItem(position);
		// Clears a recycled row's bitmap before the asynchronous fetch, so the old icon does not
		// linger.
		holder.iconIv.setImageBitmap(null);
		imageFetcher.attachRounded(game.getIconUrl(), holder.iconIv, countingListener);
		holder.titleTv.setText(game.getName());
		// Label styling is reapplied on every bind. Every row shows the same configured free-price
		// text, whatever the promo.
		holder.freeTv.setTextColor(settings.colors.gamesListPriceLabelText);
		holder.freeTv.setText(settings.strings.priceFree);
		holder.freeTv.setBackgroundColor(settings.colors.gamesListPriceLabelBackground);
		holder.downloadTv.setBackgroundColor(settings.colors.downloadButtonList);
		holder.downloadTv.setText(settings.strings.downloadButtonList);
		return view;
	}

}
