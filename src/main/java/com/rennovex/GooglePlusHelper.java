package com.rennovex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.plus.PlusOneButton;

import muneris.android.Muneris;
import muneris.android.googleplus.GooglePlus;
import muneris.android.googleplus.GooglePlusOneButtonCallback;

/**
 * Shows a Google +1 button over the current Activity. The context passed to init must be an
 * Activity.
 */
public class GooglePlusHelper {

	private static Context context = null;
	public static PlusOneButton gPlusBtn_ = null;
	public static RelativeLayout gPlusLayout = null;

	public static void init(final Context cont, final String sharedPrefsName) {
		// EventsHelper calls init on every load. A new Activity lets go of the button shown in the
		// old one, so the next load adds a button to the new window.
		if (context != cont) {
			context = cont;
			gPlusBtn_ = null;
		}
	}

	private static void resetAllFlags() {

	}

	public static void setDelegate(FacebookDelegate fbDelegate) {
	}

	public static void nullifyDelegate() {
	}

	public static void loadPlusOne(String gPLusURL) {
		// The button loads once for each Activity. Later calls go through showGPlusButton.
		if (gPlusBtn_ == null) {
			Muneris.setCallback(new GooglePlusOneButtonCallback() {

				@Override
				public void onGooglePlusOneButtonLoad(PlusOneButton btn) {
					GooglePlusHelper.addGPlusButton(btn);
				}

				@Override
				public void onGooglePlusOneButtonClick(Intent intent) {
					// Tell the native side that an external process has started.
					GooglePlusHelper.onProcessStarted();
				}
			});

			// Load plus one button for URL;
			// once loaded, onGooglePlusOneButtonLoad is called.
			GooglePlus.loadPlusOneButton(gPLusURL);
		} else {
			GooglePlusHelper.showGPlusButton();
		}
	}

	public static void addGPlusButton(PlusOneButton gPlusBtn) {
		gPlusBtn_ = gPlusBtn;
		ViewGroup decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int height = displaymetrics.heightPixels;
		int width = displaymetrics.widthPixels;
		
		// On a 1080x1920 screen, the button sits 108 px from the left and 1152 px from the top.
		int marginX = (int)(width * 0.1);
		int marginY = (int)(height * 0.6);
		
		RelativeLayout.LayoutParams btnPosition = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		btnPosition.leftMargin = marginX;
		btnPosition.topMargin = marginY;
		
		gPlusBtn.setLayoutParams(btnPosition);
		decorView.addView(gPlusBtn);
	}

	public static void showGPlusButton() {
		setGPlusButtonVisibility(View.VISIBLE);
	}

	public static void hideGPlusButton() {
		setGPlusButtonVisibility(View.GONE);
	}

	private static void setGPlusButtonVisibility(final int visibility) {
		// Nothing to show or hide until the button has loaded.
		if (gPlusBtn_ != null) {
			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					gPlusBtn_.setVisibility(visibility);
				}
			});
		}
	}

	private static void showToastMessage(final String message,
			final String... args) {
		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				String text = message;
				// A null message shows a single space. Otherwise args fill the format
				// placeholders.
				if (message == null) {
					text = " ";
				} else {
					text = String.format(message, args);
				}
				Toast.makeText(context, text, Toast.LENGTH_SHORT)
				.show();
			}
		});
	}

	/**
	 * Native methods throw UnsatisfiedLinkError if called before their library is loaded.
	 */
	public native static void processEnded();

	public native static void processStarted();

	public static void onProcessEnded() {
		processEnded();
	}

	public static void onProcessStarted() {
		processStarted();
	}

}
