/*
 * Drives AmazonHelper's Whispersync game data and achievement calls under Robolectric after an
 * onResume run on an Amazon build, checking the calls the helper prints and the values left in the
 * Amazon games client. Achievement progress is sent only when the stored id in the game's shared
 * preferences is empty or equals the current user id.
 */
package com.draviren.easylib.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.amazon.ags.api.AmazonGamesClient;
import com.draviren.easylib.ELHelper;
import com.draviren.easylib.Support;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AmazonHelperTest {

    private Activity activity;
    private String resumed;

    @Before
    public void setUp() throws Exception {
        System.loadLibrary("cocos2dcpp");
        activity = Robolectric.buildActivity(Activity.class).create().get();
        ELHelper.init(activity, null, "scarecrow_prefs");
        // On an Amazon build the game's onResume starts GameCircle.
        resumed = Support.printedOnAmazonBuild(() -> ELHelper.onResume());
    }

    /**
     * The ids are committed under the game's prefs name before incrementAchievement reads them,
     * and what that call printed is returned.
     */
    private String increment(String user, String stored, final String progress) {
        activity.getSharedPreferences("scarecrow_prefs", 0).edit()
                .putString("userAmazonId", user).putString("gsAmazonId", stored).commit();
        return Support.printed(() -> AmazonHelper.incrementAchievement("harvest", progress));
    }

    @Test
    public void gameDataIsLoadedAndPosted() {
        assertTrue(resumed, resumed.contains("GameCircle stand-in: initialize("));
        // Seeds the cloud value so loadFromAmazon has something to read back.
        AmazonGamesClient.getWhispersyncClient().getGameData().getLatestString("cid").set("C-1234");
        String printed = Support.printed(() -> {
            assertEquals("C-1234", AmazonHelper.loadFromAmazon());
            AmazonHelper.postToAmazon("cid", "C-5678");
            AmazonHelper.postToAmazon("level", "7");
        });
        // postToAmazon ends in a synchronize call, and afterwards the values read back are the
        // posted ones.
        assertTrue(printed, printed.contains("getLatestString(cid)") && printed.contains("synchronize() {"));
        assertEquals("C-5678", AmazonHelper.loadFromAmazon());
        assertEquals("7", AmazonGamesClient.getWhispersyncClient().getGameData().getLatestString("level").getValue());
    }

    @Test
    public void achievementsAreShownIncrementedAndUnlocked() {
        String printed = increment("", "", "40") + Support.printed(() -> {
            AmazonHelper.showAchivement();
            AmazonManager.getInstance().unlockAchievement("first_ride");
        });
        assertTrue(printed, printed.contains("getAchievement(harvest)") && printed.contains("updateProgress(harvest, 40.0)"));
        assertTrue(printed, printed.contains("showAchievementsOverlay()"));
        assertTrue(printed, printed.contains("setCallback(first_ride at 100.0%, unlocked)"));
    }

    @Test
    public void progressGoesOnlyToTheStoredAccount() {
        String sent = "updateProgress(harvest";
        // A stored player-1 blocks both another user and a blank user; a matching user or an empty
        // stored id lets the update through.
        assertTrue(!increment("player-2", "player-1", "10").contains(sent) && !increment("", "player-1", "10").contains(sent));
        assertTrue(increment("player-1", "player-1", "10").contains(sent) && increment("player-2", "", "20").contains(sent));
        try {
            // Progress is parsed as a number, so text throws NumberFormatException rather than
            // being sent.
            increment("", "", "half");
            throw new AssertionError("non-numeric progress accepted");
        } catch (NumberFormatException expected) {
        }
    }
}
