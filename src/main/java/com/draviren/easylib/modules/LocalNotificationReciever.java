/*
 * Turns a received broadcast into a status-bar notification. onReceive copies the id, message,
 * target activity class name and title from the intent extras into instance fields. It then starts
 * a new thread that calls sendNotification, which reads the title and id from those fields.
 * Tapping the notification opens the named activity and dismisses the notification.
 */
package com.draviren.easylib.modules;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tinidream.ngage.R;

public class LocalNotificationReciever extends BroadcastReceiver {
	/**
	 * Each onReceive overwrites these fields before the worker thread reads them.
	 */
	String notificationId = "";
	String msg = "";
	String className = "";
	String gameName = "";

	private final String TAG = "JAVA";
	public final String NOTIFICATION = "notification";
	public final String NOTIFICATION_ID = "notification_id";
	public final String CLASS_NAME = "class_name";
	public final String GAME_NAME = "game_name";
	/**
	 * Used as the NotificationManager id, so two posts with the same value replace one another.
	 */
	int notiId = 1; // Notification ID

	@Override
	public void onReceive(final Context context, Intent intent) {
		boolean isApplicationRunning = false;
		if (!isApplicationRunning) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				notificationId = extras.getString(NOTIFICATION_ID);

				// A missing or empty id keeps notiId unchanged. A non-numeric id such as "abc"
				// throws and bumps notiId instead, for example from 1 to 2.
				if (notificationId != null && !notificationId.equals("")) {
					try {
						notiId = Integer.parseInt(notificationId);

					} catch (Exception e) {
						notiId++;

					}

				}

				msg = extras.getString(NOTIFICATION);
				className = extras.getString(CLASS_NAME);
				gameName = extras.getString(GAME_NAME);

				Runnable runable = new Runnable() { // posts the notification
													// on a separate thread
					@Override
					public void run() {

						sendNotification(context, msg, className);

					}
				};
				Thread thread = new Thread(runable);
				thread.start();
			}
		}
	}

	private void sendNotification(Context context, String message,
			String className) {
		try {
			// An unknown class name throws ClassNotFoundException, which is caught below, so
			// nothing is posted.
			Class<?> activityClass = Class.forName(className);

			NotificationManager mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE); // notification
																		// manager
			Notification notification = new Notification(R.drawable.ic_launcher,
					gameName, System.currentTimeMillis()); // notification

			notification.flags |= Notification.FLAG_AUTO_CANCEL; // dismiss
																	// notification
																	// when clicked

			PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
					new Intent(context, activityClass), 0); // opens the target activity

			// The title is the gameName field, not a parameter.
			notification.setLatestEventInfo(context, gameName, message,
					contentIntent); // notification details
			mNotificationManager.notify(notiId, notification); // notification
																// is
																// actually
																// sent off
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

	}

}
