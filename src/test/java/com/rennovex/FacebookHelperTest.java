/*
 * Robolectric tests run FacebookHelper with the test class as its FacebookDelegate. Each callback
 * appends a short tag to told, and the "native ..." lines are captured from System.out. setUp ends
 * any session left by an earlier test, so every test starts logged out. The tests cover login,
 * login with permissions, getMe, invite, wall post, the installed-friends flow and its failure,
 * and logout.
 */
package com.rennovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import muneris.android.facebook.Facebook;
import muneris.android.facebook.exception.FacebookApiException;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookHelperTest implements FacebookDelegate {

    private final PrintStream original = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final List<String> told = new ArrayList<String>();
    private Activity activity;

    @Before
    public void setUp() {
        System.loadLibrary("cocos2dcpp");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FacebookHelper.init(activity, "prefs");
        // The session lives in static Facebook state shared by all tests, so a leftover login is
        // ended here.
        if (Facebook.isLoggedIn())
            FacebookHelper.logout();
        // The logout finishes before the delegate is set, so its callback is not recorded in told.
        idleMainLooper();
        FacebookHelper.setDelegate(this);
        System.setOut(new PrintStream(printed, true));
    }

    @After
    public void tearDown() {
        System.setOut(original);
        FacebookHelper.nullifyDelegate();
    }

    private String out() {
        return printed.toString();
    }

    /**
     * Counts occurrences of a line in the captured output, using the shared purchase test helper.
     */
    private int count(String line) {
        return PurchaseTestSupport.count(out(), line);
    }

    /**
     * Logs in, then clears both the output and told, so a test sees only the step it checks.
     */
    private void logIn() {
        FacebookHelper.login();
        idleMainLooper();
        printed.reset();
        told.clear();
    }

    @Test
    public void loginStartsAndEndsOneProcess() {
        FacebookHelper.login();
        idleMainLooper();
        assertTrue(Facebook.isLoggedIn());
        assertEquals("[login]", told.toString());
        // (?s) lets '.' cross newlines, so processStarted must come before processEnded anywhere
        // in the output.
        assertTrue(out(), out().matches("(?s).*native FacebookHelper.processStarted\\(\\).*native FacebookHelper.processEnded\\(\\).*"));
    }

    @Test
    public void loginWithPermissionsAsksForEachOne() {
        FacebookHelper.loginWithPermissions("email,user_friends");
        idleMainLooper();
        // The comma-separated permissions are passed on as the list [email, user_friends].
        assertTrue(out(), out().contains(", [email, user_friends])"));
        assertTrue(Facebook.isLoggedIn());
    }

    @Test
    public void getMeLogsInFirstAndHandsTheUserOn() {
        // Called while logged out, so told shows the login first, then the user data. Both steps
        // together print one processStarted and one processEnded.
        FacebookHelper.getMe();
        idleMainLooper();
        assertEquals("[login, api: {\"id\":\"100001\",\"name\":\"Sam Field\",\"first_name\":\"Sam\",\"last_name\":\"Field\","
                + "\"username\":\"sam.field\",\"email\":\"sam.field@example.com\",\"gender\":\"male\"}]", told.toString());
        assertEquals(1, count("native FacebookHelper.processStarted"));
        assertEquals(1, count("native FacebookHelper.processEnded"));
    }

    @Test
    public void inviteSendsTheLocalizedMessage() {
        logIn();
        FacebookHelper.inviteFriends();
        idleMainLooper();
        assertTrue(out(), out().contains("apprequests, Bundle[{message=Come and play Hayride with me!}]"));
        // The tag records the request value, here all digits.
        assertTrue(told.toString(), told.get(0).matches("dialog: \\d+"));
        assertTrue(out(), out().contains("native FacebookHelper.processEnded()"));
    }

    @Test
    public void wallPostLinksTheStorePage() {
        logIn();
        FacebookHelper.postMsgToFacebookWall("Grown!", "Tree", "Footer", "http://pic");
        idleMainLooper();
        // The link is the Play store page built from the activity's package name.
        assertTrue(out(), out().contains("link=https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        assertTrue(out(), out().contains("description=Grown!"));
        // The post id begins with the user id "100001_".
        assertTrue(told.toString(), told.get(0).startsWith("dialog: 100001_"));
    }

    @Test
    public void installedFriendsAsksMeThenFqlThenHandsBothToTheGame() {
        FacebookHelper.getInstalledFriends();
        idleMainLooper();
        String me = "{\"id\":\"100001\",\"name\":\"Sam Field\"}";
        String friends = "{\"data\":[{\"name\":\"Ann Lee\",\"current_location\":\"Bath\",\"uid\":\"100005\","
                + "\"pic_square\":\"https:\\/\\/graph.example\\/100005\\/picture\"},";
        // The "me" request must come before the FQL query, and the query before the success call.
        // The 0 < check also requires that something was printed before the "me" request.
        int meAsked = out().indexOf(", me, null");
        int fqlAsked = out().indexOf(", /fql, Bundle[{q=select name");
        int handed = out().indexOf("native FacebookHelper.getInstallGameFriendsSuccess(" + friends);
        assertTrue(out(), 0 < meAsked && meAsked < fqlAsked && fqlAsked < handed);
        assertTrue(out(), out().contains("Carl Wood"));
        assertFalse(out(), out().contains("Bob Stone"));
        // The success call receives the friends JSON followed by the "me" JSON; Bob Stone does not
        // appear anywhere in the output.
        assertTrue(out(), out().contains("\"}]}, " + me + ")"));
        assertEquals(3, told.size());
    }

    @Test
    public void aFailedStepEndsTheInstalledFriendsFlow() {
        logIn();
        FacebookHelper.getInstalledFriends();
        // Logging out before idling makes the pending step fail with "No open session". No success
        // line is printed, yet processEnded still is.
        FacebookHelper.logout();
        idleMainLooper();
        assertEquals("api fail: No open session", told.get(told.size() - 1));
        assertFalse(out(), out().contains("getInstallGameFriendsSuccess"));
        assertTrue(out(), out().contains("native FacebookHelper.processEnded()"));
    }

    @Test
    public void logoutEndsTheSession() {
        logIn();
        FacebookHelper.logout();
        idleMainLooper();
        assertFalse(Facebook.isLoggedIn());
        assertEquals("[logout]", told.toString());
    }

    @Override
    public void onFacebookLogout() {
        told.add("logout");
    }

    @Override
    public void onFacebookLogin() {
        told.add("login");
    }

    @Override
    public void onFacebookSessionFail(Exception exception) {
        told.add("session fail: " + exception.getMessage());
    }

    @Override
    public void onFacebookDialogResponse(Bundle data, JSONObject errorData) {
        // Uses "request" when present, otherwise "post_id".
        told.add("dialog: " + data.getString("request", data.getString("post_id")));
    }

    @Override
    public void onFacebookDialogFail(Exception exception, JSONObject errorData) {
    }

    @Override
    public void onFacebookDialogCancel(JSONObject errorData) {
    }

    @Override
    public void onFacebookApiResponse(Map<String, Object> data, JSONObject errorData) {
        // Wrapping the map in a JSONObject gives JSON text that can be compared as a string.
        told.add("api: " + new JSONObject(data));
    }

    @Override
    public void onFacebookApiFail(FacebookApiException exception, JSONObject errorData) {
        told.add("api fail: " + exception.getMessage());
    }

    @Override
    public void onFacebookCancelLogin() {
    }
}
