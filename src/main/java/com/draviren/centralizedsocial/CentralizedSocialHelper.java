package com.draviren.centralizedsocial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.draviren.centralizedsocial.activities.FriendsActivity;
import com.draviren.centralizedsocial.activities.SocialHomeActivity;
import com.draviren.centralizedsocial.communication.NetworkManager;
import com.draviren.centralizedsocial.dao.UserDao;
import com.draviren.centralizedsocial.utils.ConfigInterface;
import com.facebook.Session;
import com.facebook.SessionState;
import com.rennovex.EventsHelper;
import com.rennovex.FacebookHelper;

/**
 * Entry point of the social login, friends and events parts: keeps the activity, the game's
 * settings and the preferences name that they share, keeps the Facebook session across the
 * activity's life, opens the social screens for the game and hands their outcomes to the game
 * through its native methods.
 */
public class CentralizedSocialHelper {

    public static Activity context;
    private static ConfigInterface configObject;
    private static String prefsName;

    /** Set once a login went through Facebook; handed to the game with the user. */
    public static boolean isFacebookLogin = false;
    private static boolean isExistingUser = false;
    /** Set while the login screen is the one the user sees. */
    public static boolean isUserLoginScreen = false;
    /** Failed sign-up attempts and the names tried (comma-separated), reported with the LOGIN event. */
    public static int signupRetryCount = 0;
    public static String signupUserNames = "";

    private static final Session.StatusCallback statusCallback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            if (state.isOpened())
                isFacebookLogin = true;
        }
    };

    public static void init(Activity activity, ConfigInterface config, String sharedPrefsName) {
        context = activity;
        configObject = config;
        prefsName = sharedPrefsName;
        FriendsActivity.init(activity);
        FacebookHelper.init(activity, sharedPrefsName);
        EventsHelper.init(activity);
    }

    public static ConfigInterface getConfigObject() {
        return configObject;
    }

    public static String getPrefsName() {
        return prefsName;
    }

    // ---- The Facebook session, kept across the host activity's life ----

    /** Makes the saved session (or a new one) the active session when none is active. */
    public static void onCreate(Bundle savedInstanceState) {
        if (Session.getActiveSession() == null) {
            Session session = Session.restoreSession(context, null, statusCallback, savedInstanceState);
            if (session == null)
                session = new Session.Builder(context).setApplicationId(configObject.getFacebookAppId()).build();
            Session.setActiveSession(session);
        }
    }

    public static void onStart() {
        Session session = Session.getActiveSession();
        if (session != null)
            session.addCallback(statusCallback);
    }

    public static void onStop() {
        Session session = Session.getActiveSession();
        if (session != null)
            session.removeCallback(statusCallback);
    }

    public static void onSaveInstanceState(Bundle outState) {
        Session.saveSession(Session.getActiveSession(), outState);
    }

    // ---- Called by the game ----

    /** Opens the login screen: Facebook, e-mail or guest. */
    public static void showLoginScreen() {
        isFacebookLogin = false;
        context.startActivity(new Intent(context, SocialHomeActivity.class));
    }

    /** Invites friends to the game through the app-request dialog. */
    public static void inviteFriends() {
        context.startActivity(friendsIntent("isInvite"));
    }

    /** The friends who play the game reach the game through getInstallGameFriendsSuccess. */
    public static void getInstalledGameFriends() {
        context.startActivity(friendsIntent("isInstalledGameFriendList"));
    }

    /** Posts the game's invitation to the user's wall. */
    public static void inviteFeed() {
        context.startActivity(friendsIntent("isInviteFeed"));
    }

    public static void postMessageToWall(String message, String title, String footer, String url) {
        context.startActivity(friendsIntent("isPostMessageToWall").putExtra("message", message)
                .putExtra("title", title).putExtra("footer", footer).putExtra("url", url));
    }

    private static Intent friendsIntent(String operation) {
        return new Intent(context, FriendsActivity.class).putExtra(operation, true);
    }

    // ---- Outcomes of the social screens ----

    public static void setIsExistingUser(boolean existingUser) {
        isExistingUser = existingUser;
    }

    /** Asks the game server's time off the main thread; the game gets -1 when it cannot be reached. */
    public static void getTimeAndProceed() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Long time = NetworkManager.getInstance().getServerTime();
                proceedWithServerTime(time == null ? -1 : time);
            }
        }).start();
    }

    public native static void processStarted();

    public native static void processEnded();

    public native static void loginSuccess(String userData, boolean isExistingUser, boolean isFacebookLogin);

    public native static void loginFailure(String message);

    public native static void getInstallGameFriendsSuccess(String all, String me);

    public native static void socialInviteSuccess(String data);

    public native static void fbConnectionFailed(String message);

    public native static void proceedWithServerTime(long serverTime);

    public static void onProcessStarted() {
        processStarted();
    }

    public static void onProcessEnded() {
        processEnded();
    }

    public static void onLoginSuccess(UserDao user) {
        loginSuccess(user.toJson().toString(), isExistingUser, isFacebookLogin);
    }

    public static void onLoginFailure(String message) {
        loginFailure(message);
    }

    public static void onGetInstallGameFriendsSuccess(String all, String me) {
        getInstallGameFriendsSuccess(all, me);
    }

    public static void onSocialInviteSuccess(String data) {
        socialInviteSuccess(data);
    }

    public static void facebookConnectionFailed(String message) {
        fbConnectionFailed(message);
    }
}
