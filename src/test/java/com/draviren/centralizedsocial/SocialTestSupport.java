package com.draviren.centralizedsocial;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.draviren.centralizedsocial.utils.ConfigInterface;
import com.draviren.easylib.core.ELJCoreHelper;
import com.facebook.Session;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.GameServer;

/**
 * What the social tests share: a host activity in the game's place, the game server stand-in,
 * and the printed lines (native calls, stand-in calls) they read their results from.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SocialTestSupport {

    public static class Host extends Activity implements ConfigInterface {
        public String getGameCode() { return "HR"; }
        public String getFBAppTitle() { return "HAYRIDE"; }
        public String getFBAppUrl() { return "www.studio.example"; }
        public String getFBAppName() { return "HAYRIDE"; }
        public float getAppVersion() { return 1.0f; }
        public String getGameId() { return "1"; }
        public String getFacebookAppId() { return "000000000000000"; }
    }

    private static PrintStream original;
    private static ByteArrayOutputStream printed;

    protected Host host;

    /** Starts the game server and the helper as the game does, with nobody logged in. */
    @Before
    public void setUp() throws Exception {
        System.loadLibrary("cocos2dcpp");
        GameServer.start();
        original = System.out;
        printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        Session.setActiveSession(null);
        CentralizedSocialHelper.isFacebookLogin = false;
        CentralizedSocialHelper.signupRetryCount = 0;
        CentralizedSocialHelper.signupUserNames = "";
        host = Robolectric.buildActivity(Host.class).setup().get();
        ELJCoreHelper.init(host);
        CentralizedSocialHelper.init(host, host, "scarecrow_prefs");
        CentralizedSocialHelper.onCreate(null);
    }

    @After
    public void tearDown() {
        System.setOut(original);
        GameServer.stop();
    }

    public static String printed() {
        return printed.toString();
    }

    /** Runs the main thread until the condition holds (twenty seconds at most). */
    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(what + "\n" + printed(), condition.getAsBoolean());
    }

    /** Runs the main thread until text has been printed count times in all. */
    public static void waitFor(final String text, final int count) throws InterruptedException {
        waitUntil("never printed " + count + "x: " + text, () -> printed().split(Pattern.quote(text), -1).length > count);
    }

    public static void waitFor(String text) throws InterruptedException {
        waitFor(text, 1);
    }

    /** Taps a button of the dialog on top (the stand-ins' login and web dialogs among them). */
    public static void tap(int button) {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the alert on top. */
    public static String shownMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    public static final int YES = AlertDialog.BUTTON_POSITIVE, NO = AlertDialog.BUTTON_NEGATIVE;
}
