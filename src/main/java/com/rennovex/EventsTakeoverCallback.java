package com.rennovex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import muneris.android.takeover.TakeoverCallback;
import muneris.android.takeover.TakeoverEvent;
import muneris.android.takeover.TakeoverResponse;
import muneris.android.takeover.exception.TakeoverException;

/**
 * Handles the four takeover events named below. Request end and failure act on every event.
 */
class EventsTakeoverCallback implements TakeoverCallback {

	@Override
	public void onTakeoverRequestStart(TakeoverEvent takeoverEvent) {
		if (takeoverEvent.getEvent().equals("customersupport")
				|| takeoverEvent.getEvent().equals("moreapps")
				|| takeoverEvent.getEvent().equals("offers")
				|| takeoverEvent.getEvent().equals("featured")) {
			// "featured" gets no wait dialog, and a dialog that is already showing is reused.
			if (!takeoverEvent.getEvent().equals("featured")
					&& EventsHelper.progress == null) {
				((Activity) EventsHelper.context).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Built on the UI thread, so progress may still be null just after the
						// request starts.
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
		if (EventsHelper.progress != null && EventsHelper.progress.isShowing()) {
			EventsHelper.progress.dismiss();
			EventsHelper.progress = null;
		}
		EventsHelper.onProcessEnded();
	}

	@Override
	public void onTakeoverFail(TakeoverEvent takeoverEvent,
			TakeoverException error) {
		Log.e("MyApp", error.toString());
		// Unlike request end, this tells the native side before the dialog closes.
		EventsHelper.processEnded();
		if (EventsHelper.progress != null && EventsHelper.progress.isShowing()) {
			EventsHelper.progress.dismiss();
			EventsHelper.progress = null;
		}
	}

}
