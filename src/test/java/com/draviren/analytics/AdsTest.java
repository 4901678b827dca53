/*
 * Robolectric tests of the game's ad helpers, each starting from the activity that start launches.
 * They drive the static helpers and read the text that printed returns for each step. They also
 * look up banners in the window's view tree and check the codes that the offer wall, video and
 * interstitial report back through onActivityResult.
 */
package com.draviren.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.sponsorpay.publisher.interstitial.SPInterstitialAdCloseReason;
import com.tinidream.ngage.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

public class AdsTest extends AnalyticsTestBase {

    @Before
    public void startTheGame() {
        start();
    }

    /**
     * The rewarded video request name, also the first argument of its response lines.
     */
    private static final String VIDEO = SponsorPayHelper.rewarderVideoRequest;

    /**
     * Returns null once the banner has been removed from the window.
     */
    private View banner(int id) {
        return activity.getWindow().getDecorView().findViewById(id);
    }

    /**
     * Takes the next activity started for a result, so each call consumes one.
     */
    private IntentForResult started() {
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /**
     * Builds the text of one response line; for example, response("interstitial_request", 202) is
     * the line for a user-closed interstitial.
     */
    private static String response(String request, int code) {
        return "native SponsorPayHelper.onSponsorPayActivityResponse(" + request + ", " + code + ")";
    }

    @Test
    public void adFalconBannerAttachesLoadsAndGoesWithItsFullScreenAd() throws Exception {
        String out = printed(() -> {
            FalconAdsHelper.setupADFView(1);
            FalconAdsHelper.setupADFView(1);
        });
        View adf = banner(R.id.adFalconView);
        assertEquals(10, ((LinearLayout.LayoutParams) adf.getLayoutParams()).leftMargin);
        // The banner is set up with the app id and the 320x50 unit, in test mode and with a
        // refresh of 30.
        assertTrue(out, out.contains("AdFalcon stand-in: initialize(hayride-adfalcon-app, AD_UNIT_320x50, null, "));
        assertTrue(out.contains("setTestMode(true)") && out.contains("setRefreshDuration(30)"));
        // An argument of 0 does not initialize.
        assertFalse(printed(() -> FalconAdsHelper.setupADFView(0)).contains("initialize("));

        // Clicking the banner opens a dialog and mutes the game; dismissing the dialog resumes
        // sound and removes the banner.
        out = printed(adf::performClick);
        assertTrue(out.contains("native FalconAdsHelper.muteGameSoundsAndSFX()"));
        out = printed(() -> ShadowDialog.getLatestDialog().dismiss());
        assertTrue(out.contains("native FalconAdsHelper.resumeGameSoundsAndSFX()"));
        assertNull(banner(R.id.adFalconView));
    }

    @Test
    public void amazonBannerIsShownRefreshedHiddenPausedAndDestroyed() throws Exception {
        String out = printed(() -> {
            AmazonAdsHelper.loadAdViewForCountry("US", 1);
            AmazonAdsHelper.loadAmazonAds();
        });
        assertTrue(out.contains("enableTesting(true)") && out.contains("Amazon Mobile Ads stand-in: loadAd("));
        assertEquals(View.VISIBLE, banner(R.id.ad_view).getVisibility());
        // Sleeping 1.9 s with a refresh argument of 1 shows a further load from the timer.
        assertTrue(printed(() -> Thread.sleep(1900)).contains("Amazon Mobile Ads stand-in: loadAd("));

        printed(AmazonAdsHelper::removeAmazonAds);
        assertEquals(View.GONE, banner(R.id.ad_view).getVisibility());
        printed(AmazonAdsHelper::loadAmazonAds);
        // Pausing clears loadTimer; destroying drops the banner from the window.
        assertTrue(printed(AnalyticsHelper::onPause).contains("native AmazonAdsHelper.onProcessStarted()"));
        assertNull(AmazonAdsHelper.loadTimer);
        assertTrue(printed(AnalyticsHelper::onDestroy).contains("Amazon Mobile Ads stand-in: destroy()"));
        assertNull(banner(R.id.ad_view));
    }

    @Test
    public void countryListChoosesAmazonOverAdMob() throws Exception {
        // Each of these two- or three-letter codes, in any case, selects the first network. The
        // empty, unlisted and four-letter codes fall through to the other one.
        for (String code : new String[] {"US", "usa", "GB", "gbr", "DE", "DEU", "FR", "FRA", "ES", "ESP", "it", "ITA"})
            assertTrue(code, printed(() -> AmazonAdsHelper.loadAdViewForCountry(code, 30)).contains("enableTesting"));
        String adMob = "";
        for (String code : new String[] {"", "UK", "CA", "IN", "USAX"}) {
            String out = printed(() -> AmazonAdsHelper.loadAdViewForCountry(code, 30));
            assertFalse(code, out.contains("Amazon"));
            adMob += out;
        }
        assertTrue(adMob, adMob.contains("Google Mobile Ads stand-in: loadAd("));
        AmazonAdsHelper.loadAmazonAds();
        printed(AnalyticsHelper::onDestroy);
    }

    @Test
    public void hiddenBannerStopsTheTimerUntilShownAgain() throws Exception {
        printed(() -> {
            AmazonAdsHelper.loadAdViewForCountry("DE", 1);
            AmazonAdsHelper.loadAmazonAds();
            // Hiding the banner right after loading it stops the timer, so the wait shows no
            // further load.
            AmazonAdsHelper.removeAmazonAds();
        });
        assertFalse(printed(() -> Thread.sleep(1900)).contains("loadAd("));
        assertNull(AmazonAdsHelper.loadTimer);
        // Resuming does not restart the timer for a hidden banner. Only a new load does, and after
        // that a pause clears the timer and a resume restores it.
        printed(AnalyticsHelper::onResume);
        assertNull(AmazonAdsHelper.loadTimer);
        assertTrue(printed(AmazonAdsHelper::loadAmazonAds).contains("loadAd("));
        assertNotNull(AmazonAdsHelper.loadTimer);
        printed(AnalyticsHelper::onPause);
        assertNull(AmazonAdsHelper.loadTimer);
        printed(AnalyticsHelper::onResume);
        assertNotNull(AmazonAdsHelper.loadTimer);
        printed(AnalyticsHelper::onDestroy);
    }

    @Test
    public void offerWallRewardsOnResume() throws Exception {
        printed(() -> SponsorPayHelper.requestSponsorPayForActivity(SponsorPayHelper.offerwallRequest));
        IntentForResult wall = started();
        assertEquals("com.sponsorpay.publisher.OFFER_WALL", wall.intent.getAction());
        assertEquals(0, wall.requestCode);
        // Stores 12.7 in the currency preferences; the award is 12, the whole part, and a second
        // resume awards nothing more.
        activity.getSharedPreferences("sponsorpay_currency_server", 0).edit().putFloat("earned", 12.7f).commit();
        String out = printed(() -> {
            AnalyticsHelper.onActivityResult(0, Activity.RESULT_OK, null);
            AnalyticsHelper.onResume();
        });
        assertTrue(out.contains(response("offer_wall_request", 300)));
        assertTrue(out.contains("native SponsorPayHelper.awardFreeCurrency(12)"));
        assertFalse(printed(AnalyticsHelper::onResume).contains("requestNewCoins"));
    }

    @Test
    public void videoIsCheckedFetchedAndStarted() throws Exception {
        // The first check fetches the video; the second, with a video now available, reports
        // availability 1.
        assertTrue(printed(() -> SponsorPayHelper.checkSponsorPayForActivity(VIDEO)).contains("getIntentForMBEActivity("));
        assertTrue(SponsorPayHelper.isSponsorPayVideoAvailable());
        assertTrue(printed(() -> SponsorPayHelper.checkSponsorPayForActivity(VIDEO))
                .contains("native SponsorPayHelper.onSponsorPayActivityAvailability(rewarded_video_request, 1)"));
        SponsorPayHelper.requestSponsorPayForActivity(VIDEO);
        assertEquals(1, started().requestCode);
        // A finished video reports 101, and requesting the video again reports 100.
        String out = printed(() -> {
            AnalyticsHelper.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("ENGAGEMENT_STATUS", "CLOSE_FINISHED"));
            SponsorPayHelper.requestSponsorPayForActivity(VIDEO);
        });
        assertTrue(out.contains(response(VIDEO, 101)) && out.contains(response(VIDEO, 100)));
    }

    @Test
    public void interstitialShowsAndReportsItsCloseReason() throws Exception {
        printed(() -> SponsorPayHelper.requestSponsorPayForActivity(SponsorPayHelper.interstitialRequest));
        // The interstitial starts an activity with request code 2 and leaves the latest dialog not
        // showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, started().requestCode);
        assertTrue(printed(() -> AnalyticsHelper.onActivityResult(2, Activity.RESULT_OK,
                new Intent().putExtra("AD_STATUS", SPInterstitialAdCloseReason.ReasonUserClosedAd)))
                .contains(response("interstitial_request", 202)));
    }

    @Test
    public void requestCodesAndCloseReasonsGiveResponseCodes() throws Exception {
        // The four results for request code 1 give three lines, 101 to 103. The results for code 2
        // give four lines, 201 to 204, and code 3 gives none.
        String out = printed(() -> {
            AnalyticsHelper.onActivityResult(1, Activity.RESULT_CANCELED, null);
            for (String status : new String[] {"CLOSE_ABORTED", "ERROR", "OTHER"})
                AnalyticsHelper.onActivityResult(1, 0, new Intent().putExtra("ENGAGEMENT_STATUS", status));
            for (SPInterstitialAdCloseReason reason : SPInterstitialAdCloseReason.values())
                AnalyticsHelper.onActivityResult(2, 0, new Intent().putExtra("AD_STATUS", reason));
            AnalyticsHelper.onActivityResult(2, 0, null);
            AnalyticsHelper.onActivityResult(3, 0, null);
        });
        assertEquals("rewarded_video_request, 101)\nrewarded_video_request, 102)\nrewarded_video_request, 103)\n"
                + "interstitial_request, 201)\ninterstitial_request, 202)\ninterstitial_request, 203)\n"
                + "interstitial_request, 204)\n", lines(out, "native SponsorPayHelper.onSponsorPayActivityResponse("));
    }
}
