package com.rennovex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import muneris.android.takeover.TakeoverCallback;
import muneris.android.takeover.TakeoverEvent;
import muneris.android.takeover.TakeoverResponse;
import muneris.android.takeover.exception.TakeoverException;

/**
 * Handles the four takeover events named below. Request end and failure act on every event.
 */
class EventsTakeoverCallback implements TakeoverCallback {

	/**
	 * Closes the wait dialog. Request end and failure post it, so it runs after the dialog that
	 * the request's start may still have waiting for the UI thread.
	 */
	private static final Runnable dismissProgress = new Runnable() {

		@Override
		public void run() {
			if (EventsHelper.progress != null && EventsHelper.progress.isShowing()) {
				EventsHelper.progress.dismiss();
				EventsHelper.progress = null;
			}
		}
	};

	@Override
	public void onTakeoverRequestStart(TakeoverEvent takeoverEvent) {
		if (takeoverEvent.getEvent().equals("customersupport")
				|| takeoverEvent.getEvent().equals("moreapps")
				|| takeoverEvent.getEvent().equals("offers")
				|| takeoverEvent.getEvent().equals("featured")) {
			// "featured" gets no wait dialog, and a dialog that is already showing is reused.
			if (!takeoverEvent.getEvent().equals("featured")) {
				((Activity) EventsHelper.context).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Built on the UI thread, so progress may still be null just after the
						// request starts. Checked here, so back-to-back requests share one dialog.
						if (EventsHelper.progress != null)
							return;
						EventsHelper.progress = new ProgressDialog(
								EventsHelper.context);
						EventsHelper.progress.setCancelable(false);
						EventsHelper.progress.setMessage("Please wait...");
						EventsHelper.progress.show();
					}
				});

			}
			takeoverEvent.setActivity((Activity) EventsHelper.context);
			EventsHelper.onProcessStarted();
		}

	}

	@Override
	public void onTakeoverLoad(TakeoverEvent takeoverEvent,
			TakeoverResponse takeoverResponse) {
		if (takeoverEvent.getEvent().equals("customersupport")
				|| takeoverEvent.getEvent().equals("moreapps")
				|| takeoverEvent.getEvent().equals("offers")
				|| takeoverEvent.getEvent().equals("featured")) {
			takeoverResponse.showBuiltInView();
		}
	}

	@Override
	public void onTakeoverDismiss(TakeoverEvent takeoverEvent) {
		takeoverEvent.isLast();
	}

	@Override
	public void onTakeoverRequestEnd(TakeoverEvent takeoverEvent) {
		// Clearing the field lets the next request create a new dialog.
		new Handler(Looper.getMainLooper()).post(dismissProgress);
		EventsHelper.onProcessEnded();
	}

	@Override
	public void onTakeoverFail(TakeoverEvent takeoverEvent,
			TakeoverException error) {
		Log.e("MyApp", error.toString());
		// Like request end, this tells the native side before the dialog closes.
		EventsHelper.processEnded();
		new Handler(Looper.getMainLooper()).post(dismissProgress);
	}

}
