/*
 * Runs the friends screen that CentralizedSocialHelper starts for invites, installed friends, feed
 * posts and wall posts. Each test taps the login and request dialogs and waits for the native
 * callback printed on success. The first yes in each flow answers login, and the screen finishes
 * once its request ends or login is declined.
 */
package com.draviren.centralizedsocial.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.draviren.centralizedsocial.CentralizedSocialHelper;
import com.draviren.centralizedsocial.SocialTestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FriendsActivityTest extends SocialTestSupport {

    /** The friends screen that the game's last call started. */
    private FriendsActivity started() {
        // Takes the next intent the host started, so each call must follow exactly one helper call
        // that opens the screen.
        return Robolectric.buildActivity(FriendsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void inviteLogsInFirstThenSendsTheRequests() throws Exception {
        CentralizedSocialHelper.inviteFriends();
        FriendsActivity friends = started();
        // The first yes logs in. The second dialog is the request dialog, whose message is checked
        // before it is sent.
        tap(YES);
        assertTrue(shownMessage().contains("message: Join me in Hayride"));
        tap(YES);
        waitFor("native CentralizedSocialHelper.socialInviteSuccess()");
        assertTrue(friends.isFinishing());
    }

    @Test
    public void installedFriendsReachTheGameWithTheUser() throws Exception {
        CentralizedSocialHelper.getInstalledGameFriends();
        FriendsActivity friends = started();
        tap(YES);
        // Installed friends arrive as one JSON argument, followed by the logged-in user as a
        // second argument.
        waitFor("native CentralizedSocialHelper.getInstallGameFriendsSuccess({\"data\":[{\"id\":\"100004\",\"name\":\"Tess Miller\","
                + "\"installed\":true},{\"id\":\"100005\",\"name\":\"Ann Lee\",\"installed\":true},{\"id\":\"100003\",\"name\":"
                + "\"Carl Wood\",\"installed\":true}]}, {\"id\":\"100001\",\"name\":\"Sam Field\"})");
        assertTrue(friends.isFinishing());
    }

    @Test
    public void feedAndWallPostShowTheirPostsOnceLoggedIn() throws Exception {
        CentralizedSocialHelper.inviteFeed();
        FriendsActivity feed = started();
        tap(YES);
        assertTrue(shownMessage().contains("description: Help my tree grow again in Hayride!"));
        assertTrue(shownMessage().contains("link: https://play.google.com/store/apps/details?id=com.norvario.hayride"));
        tap(YES);
        assertTrue(feed.isFinishing());
        CentralizedSocialHelper.postMessageToWall("My tree grew", "Hayride", "Come and see", "http://img.example/tree.png");
        FriendsActivity wall = started();
        assertTrue(shownMessage().contains("picture: http://img.example/tree.png"));
        assertTrue(shownMessage().contains("description: My tree grew"));
        tap(YES);
        // The count of 2 includes the feed sent earlier in this test, so this waits for the wall
        // post's own send.
        waitFor("WebDialog feed sent", 2);
        assertTrue(wall.isFinishing());
    }

    @Test
    public void cancelledLoginEndsQuietlyAndACancelledInviteStillCounts() throws Exception {
        CentralizedSocialHelper.inviteFriends();
        FriendsActivity cancelled = started();
        // Declining login finishes the screen without reporting a connection failure to the game.
        tap(NO);
        assertTrue(cancelled.isFinishing());
        assertFalse(printed().contains("fbConnectionFailed"));
        CentralizedSocialHelper.inviteFriends();
        started();
        tap(YES);
        // Cancelling the request dialog after login still reports the invite as a success.
        tap(NO);
        waitFor("native CentralizedSocialHelper.socialInviteSuccess()");
    }
}
