/*
 * Robolectric tests drive GCMIntentService through PushServer. Each test first sets the process
 * list the activity manager reports and, where needed, the keyguard mode. It then sends a bundle
 * and runs the delivery path: the main looper runs the receiver, then each started service runs.
 * The tests check three things: the "native ..." lines captured from System.out, the notifications
 * posted, and the gcm_registration_id kept in the game's shared preferences. A message reaches the
 * game only when the app's own process is in the foreground and input is not restricted; otherwise
 * it becomes a notification.
 */
package com.norvario.hayride;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.PushServer;

@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {

    /**
     * Robolectric's application for this test; its system services are the ones the shadows below
     * reconfigure.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream original;

    @Before
    public void captureOutput() {
        // The game is running: its class has loaded the native library.
        assertEquals("scarecrow_prefs", ScareCrow.SHARED_PREFS_NAME);
        // Kept so the @After method can put the real stream back; otherwise later tests would keep
        // printing into this buffer.
        original = System.out;
        // Autoflush is on, so each println is in the buffer as soon as it is written and can be
        // read right after a push.
        System.setOut(new PrintStream(printed, true));
    }

    @After
    public void restoreOutput() {
        System.setOut(original);
    }

    /**
     * Replaces the whole process list with one entry (pid 1, no packages), so only its name and
     * importance describe what is running.
     */
    private void runningAs(String processName, int importance) {
        RunningAppProcessInfo process = new RunningAppProcessInfo(processName, 1, new String[0]);
        process.importance = importance;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(process));
    }

    /**
     * Extras come in key, value pairs: push("type", "1", "id", x) builds {type=1, id=x}. An odd
     * count throws when reading extras[i + 1]. The bundle is delivered before the method returns.
     */
    private void push(String... extras) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < extras.length; i += 2)
            bundle.putString(extras[i], extras[i + 1]);
        PushServer.sendMessage(app, bundle);
        deliver();
    }

    /** Android hands what the push server sent to the receiver, and runs the service it starts. */
    private void deliver() {
        // Idling first lets the receiver run and start the service; only then does
        // runStartedServices find the intent to run.
        shadowOf(Looper.getMainLooper()).idle();
        ScareCrowStart.runStartedServices();
    }

    /**
     * Base64 of the JSON's bytes in the platform charset; the game receives the decoded JSON, as
     * the first test shows.
     */
    private String encoded(String json) {
        return java.util.Base64.getEncoder().encodeToString(json.getBytes());
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Types 1 to 3 each call their own native method, with the decoded JSON wrapped in a
     * one-element array under its own key. Type 4 prints nothing of its payload, and nothing is
     * posted as a notification.
     */
    @Test
    public void foregroundMessagesReachTheGameDecodedAndWrappedByType() {
        runningAs("com.norvario.hayride", RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        push("type", "1", "id", encoded("{\"item\":7}"));
        push("type", "2", "id", encoded("{\"tree\":1}"));
        push("type", "3", "id", encoded("{\"order\":2}"));
        push("type", "4", "id", encoded("{\"other\":3}"));
        String out = printed.toString();
        assertTrue(out, out.contains("native GCMIntentService.executeItemPurchase({ \"shop_items\" :[{\"item\":7}] })"));
        assertTrue(out, out.contains("native GCMIntentService.treeRevivalUpdate({ \"tree_revival\" :[{\"tree\":1}] })"));
        assertTrue(out, out.contains("native GCMIntentService.trainOrderUpdate({ \"train_orders_updates\" :[{\"order\":2}] })"));
        assertFalse(out, out.contains("other"));
        assertEquals(0, shadowOf(notifications()).size());
    }

    /**
     * In the background the title comes from the app name and the text from the "message" extra,
     * and the game is not called.
     */
    @Test
    public void backgroundMessageIsPostedAsANotificationTitledWithTheAppName() {
        runningAs("com.norvario.hayride", RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
        push("message", "Your hay is ready", "type", "1", "id", encoded("{}"));
        assertEquals(1, shadowOf(notifications()).size());
        Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("Hayride", shadowOf(notification).getContentTitle().toString());
        assertEquals("Your hay is ready", shadowOf(notification).getContentText().toString());
        assertFalse(printed.toString().contains("executeItemPurchase"));
    }

    @Test
    public void foregroundNeedsTheUnlockedDeviceAndTheAppsOwnProcess() {
        // Only another package is in the foreground here, so this first message must turn into a
        // notification.
        runningAs("com.other.app", RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        push("message", "a", "type", "1", "id", encoded("{}"));
        runningAs("com.norvario.hayride", RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        // The app's own process is foreground now, but restricted input mode keeps the message
        // from the game. Both pushes add up to two notifications.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
        push("message", "b", "type", "1", "id", encoded("{}"));
        assertEquals(2, shadowOf(notifications()).size());
        assertFalse(printed.toString().contains("executeItemPurchase"));
    }

    @Test
    public void notificationIdsCycleBackToOneAfter10000() throws Exception {
        runningAs("com.norvario.hayride", RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
        // The counter is a private static field, so it is set through reflection with a null
        // target.
        Field id = GCMIntentService.class.getDeclaredField("notificationId");
        id.setAccessible(true);
        id.setInt(null, 10000);
        push("message", "last");
        push("message", "first again");
        // The message sent at 10000 uses id 10000, and the next one uses id 1, so ids run from 1
        // to 10000 and then wrap.
        assertEquals("last", shadowOf(shadowOf(notifications()).getNotification(10000)).getContentText().toString());
        assertEquals("first again", shadowOf(shadowOf(notifications()).getNotification(1)).getContentText().toString());
    }

    @Test
    public void errorClearsTheStoredIdAndUnregisterKeepsIt() {
        PushServer.register(app, "000000000000");
        deliver();
        // The empty default makes startsWith fail visibly, rather than throw, when nothing was
        // stored.
        String id = app.getSharedPreferences(ScareCrow.SHARED_PREFS_NAME, Context.MODE_PRIVATE).getString("gcm_registration_id", "");
        assertTrue(id, id.startsWith("reg-"));
        // An "unregistered" result carrying the id leaves the stored value as it was.
        PushServer.sendRegistrationResult(app, "unregistered", id);
        deliver();
        assertEquals(id, app.getSharedPreferences(ScareCrow.SHARED_PREFS_NAME, Context.MODE_PRIVATE).getString("gcm_registration_id", ""));
        PushServer.sendRegistrationResult(app, "error", "SERVICE_NOT_AVAILABLE");
        deliver();
        // A null default would show a removed key. Getting "" proves the error result stores an
        // empty string in place of the id.
        assertEquals("", app.getSharedPreferences(ScareCrow.SHARED_PREFS_NAME, Context.MODE_PRIVATE).getString("gcm_registration_id", null));
    }
}
