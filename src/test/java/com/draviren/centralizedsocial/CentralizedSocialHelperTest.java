/*
 * Checks that CentralizedSocialHelper carries an open Facebook session through saved instance
 * state. It also checks that getTimeAndProceed hands the native side the game server's time, or -1
 * once the server is stopped.
 */
package com.draviren.centralizedsocial;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.facebook.Session;

import org.junit.Test;

import standin.GameServer;

public class CentralizedSocialHelperTest extends SocialTestSupport {

    @Test
    public void facebookSessionOutlivesTheActivity() {
        CentralizedSocialHelper.onStart();
        Session session = Session.getActiveSession();
        session.openForRead(new Session.OpenRequest(host));
        // Tapping yes on the login dialog opens the session and sets isFacebookLogin.
        tap(YES);
        assertTrue(CentralizedSocialHelper.isFacebookLogin);
        Bundle saved = new Bundle();
        CentralizedSocialHelper.onSaveInstanceState(saved);
        CentralizedSocialHelper.onStop();
        // With the active session cleared, onCreate must restore a new session, already open, from
        // the saved bundle.
        Session.setActiveSession(null);
        CentralizedSocialHelper.onCreate(saved);
        assertNotSame(session, Session.getActiveSession());
        assertTrue(Session.getActiveSession().isOpened());
    }

    @Test
    public void gameProceedsWithTheServerTimeOrMinusOneWithoutServer() throws Exception {
        long before = System.currentTimeMillis() / 1000;
        CentralizedSocialHelper.getTimeAndProceed();
        waitFor("native CentralizedSocialHelper.proceedWithServerTime(");
        String time = printed().split("proceedWithServerTime\\(")[1].split("\\)")[0];
        // The server time is in seconds and must fall within a minute after the test began.
        assertTrue(time, Long.parseLong(time) - before < 60 && Long.parseLong(time) >= before);
        GameServer.stop();
        CentralizedSocialHelper.getTimeAndProceed();
        waitFor("native CentralizedSocialHelper.proceedWithServerTime(-1)");
    }
}
