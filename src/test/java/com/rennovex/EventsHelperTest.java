/*
 * Robolectric tests run EventsHelper on a plain activity, with the test class as its
 * EventDelegate. Every delivered event is recorded as "name params", and the last parameter map is
 * kept. The tests cover four areas: how JSON parameters turn into strings, takeover dialogs and
 * their wait ProgressDialog, the native processStarted/processEnded lines that bracket them, and
 * the Google Plus button placed on the activity's decor view.
 */
package com.rennovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import muneris.android.Muneris;
import muneris.android.takeover.TakeoverCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EventsHelperTest implements EventDelegate {

    private final PrintStream original = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * Each entry is the event name, then the map's toString, e.g. "LOGIN {login_type=GUEST}".
     */
    private final List<String> events = new ArrayList<String>();
    /**
     * Parameters of the most recent event, read by the conversion test.
     */
    private Map<String, String> params;
    private Activity activity;

    @Before
    public void setUp() {
        // Native methods that EventsHelper calls can only be bound once this library is loaded.
        System.loadLibrary("cocos2dcpp");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        EventsHelper.init(activity);
        EventsHelper.setDelegate(this);
        // Capture starts after init, so only lines printed by the test's own calls are checked.
        System.setOut(new PrintStream(printed, true));
    }

    @After
    public void tearDown() {
        System.setOut(original);
        // Clears the static delegate so later tests never call into this instance.
        EventsHelper.nullifyDelegate();
    }

    @Override
    public void onEvent(String eventName, Map<String, String> params) {
        events.add(eventName + " " + params);
        this.params = params;
    }

    @Test
    public void eventsAreReportedWithAndWithoutParameters() {
        EventsHelper.reportEvent("LEVEL_DONE");
        EventsHelper.reportEventWithParams("LOGIN", "{\"login_type\":\"GUEST\"}");
        // Events reach the delegate through the main looper, so nothing is recorded until it is
        // idled.
        idleMainLooper();
        assertEquals("[LEVEL_DONE {}, LOGIN {login_type=GUEST}]", events.toString());
    }

    @Test
    public void parametersBecomeStringsAndBadJsonReportsNothing() {
        // A number, a boolean, an array and an object each arrive as their JSON text. The
        // truncated JSON in the next call reports nothing, so only one event is recorded.
        EventsHelper.reportEventWithParams("LOGIN", "{\"act_date\":1700000000,\"vip\":true,\"to\":[1,2],\"user\":{\"id\":\"7\"}}");
        EventsHelper.reportEventWithParams("LOGIN", "{\"act_date\":");
        idleMainLooper();
        assertEquals(1, events.size());
        // Compared as Object, so a Long would fail; the value must be the String "1700000000".
        Object date = params.get("act_date");
        assertEquals("1700000000", date);
        assertEquals("true", params.get("vip"));
        assertEquals("[1,2]", params.get("to"));
        assertEquals("{\"id\":\"7\"}", params.get("user"));
    }

    @Test
    public void takeoverShowsAWaitDialogUntilItHasLoaded() {
        // The wait dialog shows and processStarted is printed before the looper runs. Loading then
        // clears the dialog field, opens the "More games" dialog and ends with processEnded.
        EventsHelper.reportEvent("moreapps");
        assertTrue(EventsHelper.progress.isShowing());
        assertTrue(printed.toString(), printed.toString().contains("native EventsHelper.processStarted()"));
        idleMainLooper();
        assertNull(EventsHelper.progress);
        AlertDialog takeover = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(takeover.isShowing());
        assertEquals("More games", shadowOf(takeover).getTitle());
        assertTrue(printed.toString(), printed.toString().endsWith("native EventsHelper.processEnded()\n"));
    }

    @Test
    public void eventWithParametersShowsItsTakeover() {
        // No takeover callback of the app's registered yet.
        Muneris.setCallback(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {TakeoverCallback.class}, (p, m, a) -> null));
        EventsHelper.reportEventWithParams("moreapps", "{\"level\":3}");
        idleMainLooper();
        assertEquals("More games", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
    }

    @Test
    public void takeoversStartedBackToBackShareOneWaitDialog() throws Exception {
        // The first takeover starts on another thread, and join makes sure it has run before the
        // second starts here.
        Thread game = new Thread(() -> EventsHelper.reportEvent("offers"));
        game.start();
        game.join();
        EventsHelper.reportEvent("moreapps");
        ProgressDialog wait = EventsHelper.progress;
        idleMainLooper();
        // The dialog seen after the second start is dismissed once both have loaded, and the
        // shared field ends null.
        assertFalse(wait.isShowing());
        assertNull(EventsHelper.progress);
    }

    @Test
    public void featuredTakeoverHasNoWaitDialogAndOtherEventsNoTakeover() {
        EventsHelper.reportEvent("featured");
        assertNull(EventsHelper.progress);
        idleMainLooper();
        assertEquals("Featured game", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
        // Resetting drops the featured takeover's lines, so the check below only sees what
        // LEVEL_DONE printed.
        printed.reset();
        EventsHelper.reportEvent("LEVEL_DONE");
        idleMainLooper();
        assertTrue(printed.toString(), !printed.toString().contains("native EventsHelper.process"));
    }

    @Test
    public void plusOneButtonLoadsOnceThenShowsAndHides() {
        // The first load adds the button to the activity's decor view. Hiding sets it GONE; a
        // second load reuses the same view and shows it again.
        EventsHelper.loadGooglePlusEvent("https://play.example/hayride");
        idleMainLooper();
        View button = GooglePlusHelper.gPlusBtn_;
        assertSame(activity.getWindow().getDecorView(), button.getParent());
        assertEquals(View.VISIBLE, button.getVisibility());
        EventsHelper.hideGooglePlus();
        assertEquals(View.GONE, button.getVisibility());
        EventsHelper.loadGooglePlusEvent("https://play.example/hayride");
        idleMainLooper();
        assertSame(button, GooglePlusHelper.gPlusBtn_);
        assertEquals(View.VISIBLE, button.getVisibility());
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        // After init with a new activity, loading places the button on the new activity's decor
        // view.
        EventsHelper.init(next);
        EventsHelper.loadGooglePlusEvent("https://play.example/hayride");
        idleMainLooper();
        assertSame(next.getWindow().getDecorView(), GooglePlusHelper.gPlusBtn_.getParent());
    }
}
