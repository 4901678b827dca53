/*
 * Tests LocalNotificationHelper under Robolectric: alarms set at an epoch-second time, the
 * comma-terminated id list kept in the game's shared preferences, cancelling one or all, and the
 * notification an alarm posts. ids reads that list under ALL_NOTIFICATIONS, giving an empty string
 * when it is absent.
 */
package com.draviren.easylib.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.draviren.easylib.ELHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {

    private Activity activity;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        System.loadLibrary("cocos2dcpp");
        activity = Robolectric.buildActivity(Activity.class).create().get();
        ELHelper.init(activity, null, "scarecrow_prefs");
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    private String ids() {
        return activity.getSharedPreferences("scarecrow_prefs", 0).getString(LocalNotificationHelper.ALL_NOTIFICATIONS, "");
    }

    @Test
    public void notificationsAreSetAtTheirEpochSecondAndCancelled() {
        LocalNotificationHelper.setNotification("2000000000", "7", "Your hay is ready");
        // The time is seconds since the epoch, so 2000000000 becomes a 2000000000000 ms trigger,
        // and each id is stored followed by a comma, giving 7,.
        assertEquals(2000000000000L, alarms.getNextScheduledAlarm().getTriggerAtMs());
        assertEquals("7,", ids());
        LocalNotificationHelper.cancelNotification("7");
        // Cancelling the only id leaves no alarm scheduled.
        assertNull(alarms.getNextScheduledAlarm());

        LocalNotificationHelper.setNotification("2000000100", "3", "a");
        LocalNotificationHelper.setNotification("2000000200", "4", "b");
        LocalNotificationHelper.cancelAllNotifications();
        assertNull(alarms.getNextScheduledAlarm());
        assertEquals("", ids());
    }

    @Test
    public void theAlarmPostsANotificationOpeningTheGame() throws Exception {
        LocalNotificationHelper.setNotification("2000000000", "9", "Your hay is ready");
        // Fires the alarm's PendingIntent as AlarmManager would, then drains the main looper.
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls up to 100 times, 50 ms apart, allowing the notification to be posted after the
        // looper idle returns.
        for (int wait = 0; wait < 100 && shadowOf(manager).getNotification(9) == null; wait++)
            Thread.sleep(50);
        Notification posted = shadowOf(manager).getNotification(9);
        assertEquals("Hayride: Your hay is ready", posted.extras.getCharSequence(Notification.EXTRA_TITLE)
                + ": " + posted.extras.getCharSequence(Notification.EXTRA_TEXT));
        // The notification's content intent opens the Activity class that set the alarm.
        assertEquals(Activity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void theIdListDropsEveryCopyOfARemovedId() {
        // Adding 3 twice keeps two copies, and removeIdFromPreference drops both, leaving 4,.
        LocalNotificationHelper.addIdToPreference("3");
        LocalNotificationHelper.addIdToPreference("3");
        LocalNotificationHelper.addIdToPreference("4");
        LocalNotificationHelper.removeIdFromPreference("3");
        assertEquals("4,", ids());
        // cancelNotification for 4 leaves the stored list unchanged, so cancelling one alarm does
        // not edit it.
        LocalNotificationHelper.cancelNotification("4");
        assertEquals("4,", ids());
    }
}
