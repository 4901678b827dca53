/*
 * Tests the login screen that CentralizedSocialHelper opens: Facebook login through Muneris or
 * through the SDK session, email sign-up and sign-in, guest login, and the exit dialog. It checks
 * the native calls and the report lines printed. The static signupRetryCount and signupUserNames
 * are reset in setUp and grow with each refused or failed attempt. A later report carries them,
 * and the exit report also clears them. runForResult stands in for the system's round trip from a
 * started screen back to its result handler.
 */
package com.draviren.centralizedsocial.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.TextView;

import com.draviren.centralizedsocial.CentralizedSocialHelper;
import com.draviren.centralizedsocial.SocialTestSupport;
import com.rennovex.FacebookHelper;
import com.rennovex.PurchaseTestSupport;
import com.tinidream.ngage.R;

import java.util.HashMap;
import java.util.Map;

import muneris.android.facebook.exception.FacebookApiException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.GameServer;

public class SocialHomeActivityTest extends SocialTestSupport {

    /**
     * Keeps the controller of the screen opened last, so a test can drive it through pause, stop
     * and destroy.
     */
    private ActivityController<SocialHomeActivity> controller;

    /** The login screen as the game opens it. */
    private SocialHomeActivity open(boolean muneris) {
        // The helper only starts the intent. Robolectric hands that intent back as the next
        // started activity to build from.
        CentralizedSocialHelper.showLoginScreen();
        controller = Robolectric.buildActivity(SocialHomeActivity.class,
                shadowOf(host).getNextStartedActivity());
        // Set on the instance before setup, so onCreate already sees the chosen login path.
        controller.get().munerisEnabled = muneris;
        return controller.setup().get();
    }

    /** Taps a button that starts a screen for result, runs that screen with the texts, hands its result back. */
    private <T extends CSBaseActivity> T runForResult(SocialHomeActivity home, int opener, Class<T> screenClass,
            int button, int[] fields, String... texts) throws InterruptedException {
        // The opener starts the screen for result. Its intent builds the screen, whose fields get
        // the texts in order, so texts needs at least as many entries as fields.
        home.findViewById(opener).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        final T screen = Robolectric.buildActivity(screenClass, started.intent).setup().get();
        for (int i = 0; i < fields.length; i++)
            ((TextView) screen.findViewById(fields[i])).setText(texts[i]);
        // Dialogs shown before the click, so the wait below counts only the dialogs this click
        // opens.
        final int dialogs = ShadowAlertDialog.getShownDialogs().size();
        screen.findViewById(button).performClick();
        // The waiting dialog comes first, then either the screen ends or an alert tells why not.
        waitUntil("no answer", () -> screen.isFinishing() || ShadowAlertDialog.getShownDialogs().size() > dialogs + 1);
        // Only a finished screen hands its result code back to the login screen, as the system
        // would on return. A screen held open by an alert returns nothing.
        if (screen.isFinishing())
            shadowOf(home).receiveResult(started.intent, shadowOf(screen).getResultCode(), null);
        return screen;
    }

    @Test
    public void loginScreenOpensAndReportsIt() throws Exception {
        open(true);
        // Opening reports LOGIN_SCREEN with a date and tells the native side a process started.
        // Destroying the screen ends that process.
        waitFor("report(LOGIN_SCREEN, {act_date=");
        assertTrue(printed().contains("native CentralizedSocialHelper.processStarted()"));
        assertTrue(CentralizedSocialHelper.isUserLoginScreen);
        controller.pause().stop().destroy();
        assertTrue(printed().contains("native CentralizedSocialHelper.processEnded()"));
    }

    @Test
    public void facebookLoginThroughMunerisSignsUpAndCachesTheUser() throws Exception {
        SocialHomeActivity home = open(true);
        home.findViewById(R.id.fblogin_button).performClick();
        waitFor("native CentralizedSocialHelper.loginSuccess(");
        // The last two login arguments are false, true. The email cases below give false, false
        // for a sign-up and true, false for a sign-in, so the last one marks a Facebook login.
        assertTrue(printed().contains("\"facebookId\":\"100001\",\"facebookName\":\"Sam Field\""));
        assertTrue(printed().contains("\"gender\":\"1\""));
        assertTrue(printed().contains(", false, true)"));
        assertTrue(printed().contains("login_type=FACEBOOK"));
        assertTrue(home.isFinishing());
        // The user is cached in the preferences under cSocial_user_data, so the host can read it
        // back.
        assertEquals("Sam Field", com.draviren.centralizedsocial.utils.Utils.readUserData(host, "cSocial_user_data").getUsername());

        // The finished screen no longer takes the game's later Facebook replies.
        FacebookHelper.getInstalledFriends();
        waitFor("native FacebookHelper.getInstallGameFriendsSuccess(");
        // Exactly one signup and one login, even after the later Facebook reply, so the finished
        // screen no longer reacts to it.
        assertEquals(1, PurchaseTestSupport.count(printed(), "POST signup/facebook"));
        assertEquals(1, PurchaseTestSupport.count(printed(), "CentralizedSocialHelper.login"));
        // A later login begun on the login screen is not a Facebook one.
        runForResult(open(true), R.id.btnUseEmail, SigninActivity.class, R.id.btnSignup,
                new int[] {R.id.etEmail, R.id.etPassword}, "kim@example.com", "pw");
        waitFor("\"email\":\"kim@example.com\"}, false, false)");
    }

    @Test
    public void facebookLoginThroughTheSdkSessionSignsUp() throws Exception {
        SocialHomeActivity home = open(false);
        home.findViewById(R.id.fblogin_button).performClick();
        tap(YES);
        waitFor("native CentralizedSocialHelper.loginSuccess(");
        assertTrue(printed().contains("\"facebookId\":\"100001\",\"facebookName\":\"Sam Field\""));
        assertTrue(printed().contains(", false, true)"));
        assertTrue(home.isFinishing());
    }

    @Test
    public void emailSignUpAndSignInTellNewFromExistingUsers() throws Exception {
        int[] fields = {R.id.etEmail, R.id.etPassword};
        SigninActivity signup = runForResult(open(true), R.id.btnUseEmail, SigninActivity.class, R.id.btnSignup, fields,
                "ann@example.com", "pw");
        // A sign-up finishes with result code 555 and reports the user as not existing. A sign-in
        // finishes with 500 and reports true.
        assertEquals(555, shadowOf(signup).getResultCode());
        waitFor("\"email\":\"ann@example.com\"}, false, false)");
        SigninActivity signin = runForResult(open(true), R.id.btnUseEmail, SigninActivity.class, R.id.btnSignin, fields,
                "ann@example.com", "pw");
        assertEquals(500, shadowOf(signin).getResultCode());
        waitFor("\"email\":\"ann@example.com\"}, true, false)");
        // Signing up with an email already registered keeps the screen open with the taken
        // message. Signing in with the wrong password shows the request-failed message.
        SigninActivity taken = runForResult(open(true), R.id.btnUseEmail, SigninActivity.class, R.id.btnSignup, fields,
                "ann@example.com", "other");
        assertFalse(taken.isFinishing());
        assertEquals(host.getString(R.string.msg_email_already_taken), shownMessage());
        runForResult(open(true), R.id.btnUseEmail, SigninActivity.class, R.id.btnSignin, fields,
                "ann@example.com", "other");
        assertEquals(host.getString(R.string.msg_request_failed), shownMessage());
    }

    @Test
    public void guestWithATakenNameCountsARetryAndReportsIt() throws Exception {
        int[] fields = {R.id.etUsername};
        // The first guest login takes the name, so the second attempt with it is refused and
        // counted as one retry.
        runForResult(open(true), R.id.btnAsGuest, GuestLoginActivity.class, R.id.btnGuestLogin, fields, "bo");
        waitFor("login_type=GUEST");
        SocialHomeActivity home = open(true);
        GuestLoginActivity taken = runForResult(home, R.id.btnAsGuest, GuestLoginActivity.class, R.id.btnGuestLogin, fields, "bo");
        assertEquals(host.getString(R.string.msg_username_taken), shownMessage());
        assertEquals(1, CentralizedSocialHelper.signupRetryCount);
        assertEquals("bo", CentralizedSocialHelper.signupUserNames);
        // The next successful guest login's report carries the retry count and the tried names,
        // each name followed by a comma.
        runForResult(home, R.id.btnAsGuest, GuestLoginActivity.class, R.id.btnGuestLogin, fields, "bo2");
        waitFor("login_type=GUEST", 2);
        assertTrue(printed().contains("signup_retry_count=1"));
        assertTrue(printed().contains("signup_user_names=bo,"));
        assertTrue(home.isFinishing());
    }

    @Test
    public void facebookFailuresCountRetriesProceedAndTheExitReportResetsThem() throws Exception {
        SocialHomeActivity home = open(true);
        // Each kind of Facebook failure counts one retry under the name (fbLoginFailed) and lets
        // the game proceed with the server time, three times in all.
        home.onFacebookSessionFail(new Exception("no"));
        home.onFacebookApiFail(new FacebookApiException("no"), null);
        home.onFacebookCancelLogin();
        assertEquals(3, CentralizedSocialHelper.signupRetryCount);
        assertEquals("(fbLoginFailed),(fbLoginFailed),(fbLoginFailed)", CentralizedSocialHelper.signupUserNames);
        waitFor("native CentralizedSocialHelper.proceedWithServerTime(", 3);
        // Back opens an exit dialog and is consumed. No keeps the screen, while yes reports EXIT
        // DIALOG with the counters, resets them and finishes both the screen and the host.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        tap(NO);
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        tap(YES);
        waitFor("login_type=EXIT DIALOG");
        assertTrue(printed().contains("signup_retry_count=3"));
        assertEquals(0, CentralizedSocialHelper.signupRetryCount);
        assertEquals("", CentralizedSocialHelper.signupUserNames);
        assertTrue(home.isFinishing() && host.isFinishing());
    }

    @Test
    public void facebookNamesAndGendersFallBack() throws Exception {
        SocialHomeActivity home = open(true);
        // Each row holds an id, three key and value pairs for the me map (dash pairs fill unused
        // slots), then the expected gender and username fragments. First and last names join
        // without a space. Otherwise username or name is used as given, and FEMALE gives 2, Male 1
        // and neutral 0.
        String[][] cases = {
            {"7", "first_name", "Ann", "last_name", "Lee", "gender", "FEMALE", "\"gender\":\"2\"", "\"username\":\"AnnLee\""},
            {"8", "username", "bo", "gender", "neutral", "-", "-", "\"gender\":\"0\"", "\"username\":\"bo\""},
            {"9", "name", "Cy Ray", "gender", "Male", "-", "-", "\"gender\":\"1\"", "\"username\":\"Cy Ray\""}};
        for (int n = 0; n < cases.length; n++) {
            Map<String, Object> me = new HashMap<String, Object>();
            me.put("id", cases[n][0]);
            for (int i = 1; i < 7; i += 2)
                me.put(cases[n][i], cases[n][i + 1]);
            home.onFacebookApiResponse(me, null);
            waitFor("native CentralizedSocialHelper.loginSuccess(", n + 1);
            // Only the latest loginSuccess line is checked for the username, because earlier cases
            // printed usernames too.
            String success = printed().substring(printed().lastIndexOf("loginSuccess("));
            assertTrue(success, success.substring(0, success.indexOf('\n')).contains(cases[n][8]));
            assertTrue(printed().contains(cases[n][7]));
        }
    }

    @Test
    public void facebookFailuresEndTheWaitAndKeepTheLoginScreen() throws Exception {
        // A second tap while the login dialog is up sends the me request on a session not open: it fails.
        SocialHomeActivity direct = open(false);
        direct.findViewById(R.id.fblogin_button).performClick();
        direct.findViewById(R.id.fblogin_button).performClick();
        tap(YES);
        // After the dialog is answered a native login call is printed, and no dialog is left
        // showing.
        waitFor("native CentralizedSocialHelper.login");
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The signup server cannot be reached: the login screen stays to tell why.
        GameServer.stop();
        SocialHomeActivity home = open(true);
        home.findViewById(R.id.fblogin_button).performClick();
        String unreachable = host.getString(R.string.msg_server_unreachable);
        // String.valueOf keeps the check from failing on a dialog without a message, such as the
        // waiting dialog, while the request is pending.
        waitUntil(unreachable, () -> unreachable.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertFalse(home.isFinishing());
    }
}
