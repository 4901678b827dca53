/*
 * The session keeps its state, permissions and callbacks in memory and holds no access token.
 * Opening asks through an AlertDialog rather than the SDK's login activity or web flow, and each
 * call prints to standard output.
 */
package com.facebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Facebook SDK 3 Session, the Facebook sign-in. Opening shows a plain login
 * dialog for the one local account (Request.ME): "Log in" opens the session, "Cancel" fails the
 * open with FacebookOperationCanceledException. State changes reach the open request's callback
 * and the added callbacks.
 */
public class Session {

    private static final String SAVE_KEY = "com.facebook.sdk.Session.saveSessionKey";
    private static Session activeSession;

    private final String applicationId;
    private SessionState state = SessionState.CREATED;
    private List<String> permissions = new ArrayList<String>();
    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    private Session(String applicationId) {
        this.applicationId = applicationId;
    }

    private static void say(String call) {
        System.out.println("Facebook SDK stand-in: " + call);
    }

    public static synchronized Session getActiveSession() {
        say("Session.getActiveSession()");
        return activeSession;
    }

    public static synchronized void setActiveSession(Session session) {
        say("Session.setActiveSession(" + session + ")");
        activeSession = session;
    }

    public static void saveSession(Session session, Bundle bundle) {
        say("Session.saveSession(" + session + ")");
        if (session != null && bundle != null)
            bundle.putStringArray(SAVE_KEY, new String[] {session.applicationId, session.state.name(),
                    android.text.TextUtils.join(",", session.permissions)});
    }

    /**
     * The SDK loads the token through the caching strategy, but this ignores context and
     * cachingStrategy. It rebuilds the session only from the bundle entry that saveSession writes,
     * and a bundle without that entry gives null.
     */
    public static Session restoreSession(Context context, TokenCachingStrategy cachingStrategy, StatusCallback callback,
            Bundle bundle) {
        say("Session.restoreSession(" + bundle + ")");
        String[] saved = bundle == null ? null : bundle.getStringArray(SAVE_KEY);
        if (saved == null)
            return null;
        Session session = new Session(saved[0]);
        session.state = SessionState.valueOf(saved[1]);
        session.permissions = new ArrayList<String>(Arrays.asList(saved[2].split(",")));
        if (callback != null)
            session.callbacks.add(callback);
        return session;
    }

    public final SessionState getState() {
        say("Session.getState() = " + state);
        return state;
    }

    public final boolean isOpened() {
        say("Session.isOpened() = " + state.isOpened());
        return state.isOpened();
    }

    public final void addCallback(StatusCallback callback) {
        say("Session.addCallback(" + callback + ")");
        if (!callbacks.contains(callback))
            callbacks.add(callback);
    }

    public final void removeCallback(StatusCallback callback) {
        say("Session.removeCallback(" + callback + ")");
        callbacks.remove(callback);
    }

    /** Asks the local account to log in; the answer comes from the login dialog's buttons. */
    public final void openForRead(final OpenRequest request) {
        say("Session.openForRead(" + request.permissions + ")");
        if (request.callback != null)
            addCallback(request.callback);
        setState(SessionState.OPENING, null);
        new AlertDialog.Builder(request.activity)
                .setTitle("Facebook")
                .setMessage("Log in as " + Request.ME.optString("name") + "? Asks for " + request.permissions)
                .setCancelable(false)
                .setPositiveButton("Log in", (dialog, which) -> {
                    permissions = new ArrayList<String>(request.permissions);
                    setState(SessionState.OPENED, null);
                })
                .setNegativeButton("Cancel", (dialog, which) -> setState(SessionState.CLOSED_LOGIN_FAILED,
                        new FacebookOperationCanceledException("User canceled log in.")))
                .show();
    }

    /** The login here is a dialog, not an activity, so no activity result belongs to a session. */
    public final boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
        say("Session.onActivityResult(" + requestCode + ", " + resultCode + ")");
        return false;
    }

    private void setState(SessionState newState, Exception exception) {
        state = newState;
        for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks))
            callback.call(this, newState, exception);
    }

    @Override
    public String toString() {
        return "{Session state:" + state + ", appId:" + applicationId + "}";
    }

    public static final class Builder {
        private String applicationId;

        /**
         * The context is ignored here, so an application id that is never set stays null, whereas
         * the SDK falls back to the id in the app's manifest metadata.
         */
        public Builder(Context context) {
            say("new Session.Builder(" + context + ")");
        }

        public Builder setApplicationId(String applicationId) {
            say("Session.Builder.setApplicationId(" + applicationId + ")");
            this.applicationId = applicationId;
            return this;
        }

        public Session build() {
            say("Session.Builder.build()");
            return new Session(applicationId);
        }
    }

    public static final class OpenRequest {
        private final Activity activity;
        private StatusCallback callback;
        private List<String> permissions = new ArrayList<String>();

        public OpenRequest(Activity activity) {
            this.activity = activity;
        }

        public OpenRequest setCallback(StatusCallback statusCallback) {
            say("Session.OpenRequest.setCallback(" + statusCallback + ")");
            this.callback = statusCallback;
            return this;
        }

        public OpenRequest setPermissions(List<String> permissions) {
            say("Session.OpenRequest.setPermissions(" + permissions + ")");
            this.permissions = permissions;
            return this;
        }
    }
}
