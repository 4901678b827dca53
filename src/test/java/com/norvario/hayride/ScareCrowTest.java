/*
 * Robolectric tests boot ScareCrow through create, start and resume, with GameServer running and
 * System.out captured. They check five things: the order of the start-up lines, push registration,
 * the lines sent when the activity's life ends, back press, e-mail sharing and version parsing.
 * GameServer is started before each test and stopped after it.
 */
package com.norvario.hayride;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.draviren.easylib.ELHelper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
public class ScareCrowTest {

    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream original;
    private ActivityController<ScareCrow> game;

    @Before
    public void startGame() throws Exception {
        GameServer.start();
        original = System.out;
        // Capture starts before the activity is built, so every start-up line lands in the buffer.
        System.setOut(new PrintStream(printed, true));
        game = Robolectric.buildActivity(ScareCrow.class).create().start().resume();
        // Runs work that start-up posted to the main thread before any test inspects the output.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopGame() {
        System.setOut(original);
        GameServer.stop();
    }

    /**
     * Returns null when no id has been stored yet.
     */
    private String registrationId() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(ScareCrow.SHARED_PREFS_NAME,
                Context.MODE_PRIVATE).getString("gcm_registration_id", null);
    }

    @Test
    public void startUpInitializesEveryHelperRegistersForPushAndForwardsTheLife() {
        String start = printed.toString();
        // indexOf gives -1 for a missing line. Because 0 <= writablePath and each later index must
        // be strictly greater, all six lines must be present, in this order.
        int writablePath = start.indexOf("native ELJCoreHelper.setNativeExternalWriteablePath(");
        int store = start.indexOf("Muneris stand-in: setCallback(com.rennovex.InAppHelper");
        int session = start.indexOf("Facebook SDK stand-in: Session.getActiveSession()");
        int analytics = start.indexOf("SponsorPay stand-in: start(");
        int push = start.indexOf("GCM client stand-in: register(");
        int tapjoy = start.indexOf("Tapjoy stand-in: requestTapjoyConnect(android.app.Application");
        assertTrue(start, 0 <= writablePath && writablePath < store && store < session && session < analytics
                && analytics < push && push < tapjoy);
        // Runs the push service that registration started, which stores the "reg-" id.
        ScareCrowStart.runStartedServices();
        assertTrue(registrationId(), registrationId().startsWith("reg-"));

        // A second start finds the id registered and stores it again.
        String id = registrationId();
        // Clearing the preferences and only creating a new activity shows that create alone stores
        // the already registered id again.
        RuntimeEnvironment.getApplication().getSharedPreferences(ScareCrow.SHARED_PREFS_NAME,
                Context.MODE_PRIVATE).edit().clear().commit();
        Robolectric.buildActivity(ScareCrow.class).create();
        assertEquals(id, registrationId());

        // Ending the activity's life is expected to reach the session and ad callbacks named in
        // the two checks below.
        game.pause().stop().destroy();
        assertTrue(printed.toString().contains("Flurry stand-in: onEndSession("));
        assertTrue(printed.toString().contains("Chartboost stand-in: onDestroy("));
    }

    @Test
    public void backPressFinishesTheGameWhenNoAdTakesIt() {
        // With no ad shown, back press ends the activity.
        game.get().onBackPressed();
        assertTrue(game.get().isFinishing());
    }

    @Test
    public void emailOpensTheChooserOrToastsWhenNothingCanSendIt() {
        ELHelper.sendEmail("player@example.com", "Hello", "Body");
        // The e-mail request is posted to the main thread, so the chooser only appears after
        // idling.
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser title is "HAYRIDE". The intent inside is an ACTION_SEND carrying the
        // subject, the body and a one-address recipient array.
        assertEquals("HAYRIDE", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " Hello Body", email.getAction() + " "
                + email.getStringExtra(Intent.EXTRA_SUBJECT) + " " + email.getStringExtra(Intent.EXTRA_TEXT));
        assertArrayEquals(new String[] { "player@example.com" }, email.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // With activity checking on, startActivity fails when nothing resolves the intent, so the
        // second send falls back to the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ELHelper.sendEmail("player@example.com", "Hello", "Body");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please sign in to an e-mail account first.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appVersionParsesTheVersionNameOrFallsBackToOne() {
        // getAppVersion reads the package's versionName on each call. "2.5" parses to 2.5f, while
        // "2.5.1" is not a float and gives 1.0f, the same value as the initial version.
        assertEquals(1.0f, game.get().getAppVersion(), 0f);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.norvario.hayride").versionName = "2.5";
        assertEquals(2.5f, game.get().getAppVersion(), 0f);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.norvario.hayride").versionName = "2.5.1";
        assertEquals(1.0f, game.get().getAppVersion(), 0f);
    }
}
