/*
 * Drives AnalyticsHelper and the per-SDK helpers through the game's start and activity lifecycle
 * under Robolectric, and checks the printed lines that each SDK call and native callback leaves.
 * Each test captures output with printed, which also drains main-thread tasks, so calls posted to
 * the UI thread are counted. Flags in settings() decide which SDKs run. The base class restores
 * them after each test. A flag set between two calls takes effect on the next call, so tests can
 * flip flags partway through.
 */
package com.draviren.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

public class AnalyticsHelperTest extends AnalyticsTestBase {

    /**
     * Each fragment is checked on its own, and the failure message holds the whole output, so a
     * failed test shows what was actually printed.
     */
    private static void assertHas(String printed, String... parts) {
        for (String part : parts)
            assertTrue(part + " in:\n" + printed, printed.contains(part));
    }

    /**
     * Runs one pass through the hooks in the order an activity calls them, after start(), so the
     * SDKs are initialised before any hook reaches them.
     */
    private void lifecycle() {
        start();
        AnalyticsHelper.onCreate();
        AnalyticsHelper.onStart();
        AnalyticsHelper.onResume();
        AnalyticsHelper.onPause();
        AnalyticsHelper.onStop();
        // Request code 0 with RESULT_OK and no intent is the result that the first test expects to
        // reach the native offer-wall response callback.
        AnalyticsHelper.onActivityResult(0, Activity.RESULT_OK, null);
        AnalyticsHelper.onDestroy();
    }

    @Test
    public void initAndLifecycleReachTheEnabledSdks() throws Exception {
        // Fragments may appear anywhere in the output, so this checks that each call is present,
        // not their order. The activity's toString is part of several expected calls, which ties
        // them to the instance built in setUpGame.
        String out = printed(this::lifecycle);
        assertHas(out, "SponsorPay stand-in: start(1000, null, hayride-sponsorpay-token, " + activity,
                "Tapjoy stand-in: requestTapjoyConnect(" + activity + ", hayride-tapjoy-app",
                "MobileAppTracker stand-in: init(" + activity + ", 1000, hayride-mat-key)",
                "Amazon Mobile Ads stand-in: setAppKey(hayride-amazon-ads-key)",
                "Facebook AppEventsLogger stand-in: activateApp(" + activity + ", 000000000000000)",
                "Chartboost stand-in: startWithAppId(" + activity + ", hayride-chartboost-app, hayride-chartboost-secret)",
                "Chartboost stand-in: onCreate(", "Chartboost stand-in: onStart(", "Flurry stand-in: onStartSession(",
                "MobileAppTracker stand-in: measureSession()", "Chartboost stand-in: onStop(",
                "Flurry stand-in: onEndSession(", "Chartboost stand-in: onDestroy(",
                "native SponsorPayHelper.onSponsorPayActivityResponse(offer_wall_request, 300)");
    }

    @Test
    public void flagsDecideWhichSdkIsStarted() throws Exception {
        // Clears every flag ending in _integrated, plus show_ads. Iterating stringPropertyNames
        // also covers flags that the test does not name.
        for (String key : settings().stringPropertyNames())
            if (key.endsWith("_integrated") || key.equals("show_ads"))
                settings().setProperty(key, "false");
        String out = printed(() -> {
            lifecycle();
            // With every flag off, onBackPressed returns false, which leaves the back press to the
            // activity.
            assertFalse(AnalyticsHelper.onBackPressed());
        });
        // Each name must be absent from the whole output, including the native callback that
        // onActivityResult otherwise triggers. The tracker is matched on its init call only.
        for (String sdk : new String[] {"SponsorPay", "Tapjoy", "MobileAppTracker stand-in: init", "Amazon",
                "Facebook", "Chartboost", "Flurry", "native SponsorPay"})
            assertFalse(sdk + " in:\n" + out, out.contains(sdk));

        // Setting one flag after start shows that onStop reads it at call time: the session end
        // appears while the other SDK stays silent.
        settings().setProperty("is_flurry_integrated", "true");
        out = printed(AnalyticsHelper::onStop);
        assertTrue(out.contains("Flurry stand-in: onEndSession("));
        assertFalse(out.contains("Chartboost"));
    }

    @Test
    public void chartboostStartsShowsAnInterstitialAndTakesTheBackPress() throws Exception {
        String out = printed(() -> {
            start();
            AnalyticsHelper.onCreate();
            ChartboostHelper.showChartBoostInterstitial();
        });
        // Showing an interstitial after onCreate both caches and shows the Default location.
        assertHas(out, "Chartboost stand-in: onCreate(" + activity, "cacheInterstitial(Default)", "showInterstitial(Default)");
        // The first back press is taken because an interstitial is showing. The second is not, so
        // one press closes it.
        assertTrue(AnalyticsHelper.onBackPressed());
        assertFalse(AnalyticsHelper.onBackPressed());
    }

    @Test
    public void tapjoyConnectsWithLoggingOffOnALiveBuild() throws Exception {
        // Without is_live_build the connect options enable logging. After setting the flag,
        // starting again turns that option to false.
        assertTrue(printed(this::start).contains("hayride-tapjoy-secret, {enable_logging=true}, "));
        settings().setProperty("is_live_build", "true");
        assertTrue(printed(this::start).contains("hayride-tapjoy-secret, {enable_logging=false}, "));
    }

    @Test
    public void nGageRewardsWaitInThePreferencesUntilRemoved() throws Exception {
        start();
        // Rewards add up in the preferences file: 25 plus 5 gives the 30 that is read back and
        // then passed to the native reward callback on resume.
        nGageHelper.completeActionValue("level5", "25");
        nGageHelper.completeActionValue("share", "5");
        assertEquals(30, nGageHelper.getnGageSavedReward());
        assertTrue(printed(AnalyticsHelper::onResume).contains("native nGageHelper.nGageRewardNative(30)"));
        // Once the reward is removed, the saved total reads 0 and onResume sends nothing, so a
        // reward is delivered only while it is pending.
        nGageHelper.removePendingReward();
        assertEquals(0, nGageHelper.getnGageSavedReward());
        assertFalse(printed(AnalyticsHelper::onResume).contains("nGageRewardNative"));
    }

    @Test
    public void apsalarSessionAndEvents() throws Exception {
        String out = printed(() -> {
            start();
            ApsalarHelper.startSession("apsalar-key", "apsalar-secret");
            ApsalarHelper.event("level", "{\"n\":3}");
            // Arguments that are not JSON are sent as null rather than failing the call.
            ApsalarHelper.apsalarEventWithArgs("level", "not json");
            // The purchase fields are paired with short keys in the order given. Quantity 2 prints
            // as an int, and the float prices print as 0.5 and 1.0.
            ApsalarHelper.iAPEvent("buy", "studio", "gems", "Gems", "iap", "USD", 2, 0.5f, 1f);
        });
        // lines keeps only the Apsalar lines with their prefix stripped, so this also checks their
        // order and that nothing else was sent.
        assertEquals("startSession(" + activity + ", apsalar-key, apsalar-secret)\n"
                + "eventJSON(level, {\"n\":3})\n" + "eventJSON(level, null)\n"
                + "event(buy, ps, studio, pk, gems, pn, Gems, pc, iap, pcc, USD, pq, 2, pp, 0.5, r, 1.0)\n",
                lines(out, "Apsalar stand-in: "));
    }

    @Test
    public void facebookAppEvents() throws Exception {
        String out = printed(() -> {
            start();
            FacebookAppEventHelper.logLevelUpEvent(3);
            // true and false become fb_success 1 and 0.
            FacebookAppEventHelper.logTutorialCompleteEvent(true);
            FacebookAppEventHelper.logTutorialCompleteEvent(false);
            // Amounts print with two decimals: 1.239 becomes 1.24 and 0.994 becomes 0.99.
            FacebookAppEventHelper.logPurchaseEvent("gems", "iap", "USD", 2, 1.239);
            FacebookAppEventHelper.logInitiateCheckoutEvent("gems", "iap", "USD", 2, 0.994);
        });
        assertHas(out, "logEvent(fb_mobile_activate_app)", "logEvent(fb_mobile_level_achieved, Bundle[{fb_level=3}])",
                "fb_success=1", "fb_success=0", "logEvent(fb_mobile_purchase, 1.24, ",
                "logEvent(fb_mobile_initiated_checkout, 0.99, ", "fb_num_items=2");
    }
}
