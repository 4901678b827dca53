/*
 * Walks InAppHelper's purchase paths under Robolectric with Google Play and Amazon billing classes
 * whose outcome follows a static paid field, reading the native calls the helper prints and the
 * transaction rows it stores. setUp installs a package named as the Play Store, starts
 * PurchaseTestSupport, inits the helper with the configured key and products and clears any
 * pending buy; tearDown resets both paid fields and stops the support. A Google buy starts an
 * InAppCommunicator activity that runStartedFlow replays to its finish, while an Amazon buy is
 * answered through an observer. Stored rows are awarded one at a time until removeBuyPending
 * clears the current one.
 */
package com.draviren.easylib.modules;

import static com.rennovex.PurchaseTestSupport.count;
import static com.rennovex.PurchaseTestSupport.printed;
import static com.rennovex.PurchaseTestSupport.rows;
import static com.rennovex.PurchaseTestSupport.setStatic;
import static com.rennovex.PurchaseTestSupport.storeRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.rennovex.InappTransactionModel;
import com.draviren.easylib.ELHelper;
import com.draviren.easylib.Support;
import com.rennovex.PurchaseTestSupport;

import java.time.Duration;
import java.util.Properties;

import muneris.android.iap.google.impl.util.IabHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InAppHelperTest {

    private Activity game;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo play = new PackageInfo();
        play.packageName = "com.android.vending";
        play.applicationInfo = new ApplicationInfo();
        play.applicationInfo.packageName = play.packageName;
        play.applicationInfo.nonLocalizedLabel = "Google Play Store";
        shadowOf(game.getPackageManager()).installPackage(play);
        PurchaseTestSupport.start(game);
        InAppHelper.init(game, GameConfig.getInstance().getInAppKey());
        InAppHelper.configureProducts(new String[] { "gems_50", "coins_500" });
        InAppHelper.removeBuyPending();
    }

    @After
    public void tearDown() throws Exception {
        // paid is static, so it goes back to false or the next test would buy successfully.
        setStatic(IabHelper.class, "paid", false);
        setStatic(PurchasingManager.class, "paid", false);
        PurchaseTestSupport.stop();
    }

    /** Runs the billing activity that the helper started, as Android would, to its end. */
    private InAppCommunicator runStartedFlow() {
        // Runs work posted on the main looper up to 5 ms ahead, so the started activity is
        // recorded before its intent is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
        // Robolectric records started activities without launching them, so InAppCommunicator is
        // built from the recorded intent and set up here.
        ActivityController<InAppCommunicator> flow = Robolectric.buildActivity(InAppCommunicator.class,
                shadowOf(game).getNextStartedActivityForResult().intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The flow must have finished by itself once the looper drained; it is then torn down so
        // its lifecycle end runs too.
        assertTrue(flow.get().isFinishing());
        flow.pause().stop().destroy();
        return flow.get();
    }

    @Test
    public void googleBuyAnswersUnpaid() {
        InAppHelper.buyProduct("gems_50");
        InAppCommunicator flow = runStartedFlow();

        String printed = printed();
        // An unpaid buy shows progress, starts, hides progress, reports 1008 and ends last, and
        // nothing is stored.
        assertTrue(printed, printed.contains("native InAppHelper.inAppShowProgress()\nnative InAppHelper.inAppStarted()"));
        assertTrue(printed, printed.contains("Google Play billing stand-in: launchPurchaseFlow("));
        assertTrue(printed, printed.contains("native InAppHelper.inAppHideProgress()\nnative InAppHelper.onConsumeFailed(1008)"));
        assertTrue(printed, printed.endsWith("native InAppHelper.inAppEnded()\n"));
        assertEquals(ResultCodes.PURCHASE_CANCELLED.getValue(), shadowOf(flow).getResultCode());
        assertTrue(rows().isEmpty());
    }

    @Test
    public void paidGoogleBuyIsStoredReportedConsumedAndAwarded() throws Exception {
        setStatic(IabHelper.class, "paid", true);
        InAppHelper.buyProduct("gems_50");
        InAppCommunicator flow = runStartedFlow();

        InappTransactionModel row = rows().get(0);
        // Fields are joined into one string so a single assertion checks product, currency,
        // gateway and award type.
        assertEquals("gems_50 Gems Google iap", row.productId + " " + row.currencyType + " " + row.paymentGateway + " " + row.awardCurrencyType);
        String printed = printed();
        // Success is reported before consumption starts, and the award then carries the row's
        // JSON.
        assertTrue(printed, printed.contains("native InAppHelper.onPurchaseSuccessful(0, gems_50)\nGoogle Play billing stand-in: consumeAsync(gems_50"));
        assertTrue(printed, printed.contains("native InAppHelper.onConsumeSuccessful(0, " + row.getJSONStringData() + ")"));
        assertEquals(ResultCodes.CONSUMPTION_SUCCESSFUL.getValue(), shadowOf(flow).getResultCode());

        InAppHelper.removeBuyPending();
        assertTrue(rows().isEmpty());
    }

    @Test
    public void consumePendingItemsStoresAndConsumesOwnedItemsThenOffersStoredRows() throws Exception {
        // Two items bought and left unconsumed, as when the game stopped before consuming them.
        setStatic(IabHelper.class, "paid", true);
        // A separate billing helper buys two items directly, leaving them owned but not consumed.
        IabHelper play = new IabHelper(game, "key");
        play.startSetup(result -> { });
        shadowOf(Looper.getMainLooper()).idle();
        play.launchPurchaseFlow(game, "gems_50", 1, (result, purchase) -> { });
        play.launchPurchaseFlow(game, "coins_500", 1, (result, purchase) -> { });
        shadowOf(Looper.getMainLooper()).idle();

        // Owned items are stored as rows and consumed in one batch, but only the first row is
        // awarded until removeBuyPending.
        InAppHelper.consumePendingItems();
        runStartedFlow();
        assertEquals(2, rows().size());
        assertTrue(printed(), printed().contains("Google Play billing stand-in: consumeAsync([gems_50, coins_500]"));
        assertEquals(1, count(printed(), "native InAppHelper.onConsumeSuccessful(0, " + rows().get(0).getJSONStringData()));

        InAppHelper.removeBuyPending();
        InappTransactionModel next = rows().get(0);
        // The second pass finds nothing owned, so consumeAsync stays at one call, and it offers
        // the remaining stored row.
        InAppHelper.consumePendingItems();
        runStartedFlow();
        assertEquals(1, count(printed(), "consumeAsync("));
        assertEquals(2, count(printed(), "native InAppHelper.onConsumeSuccessful("));
        assertTrue(printed().contains("native InAppHelper.onConsumeSuccessful(0, " + next.getJSONStringData()));
    }

    @Test
    public void amazonBuysAreAnsweredThroughTheRegisteredObserver() throws Exception {
        // The flag is changed in the loaded settings and put back in finally, since GameConfig is
        // shared by every test.
        Properties settings = Support.gameSettings();
        String amazon = settings.getProperty("is_amazon_build");
        settings.setProperty("is_amazon_build", "true");
        try {
            // init runs again with the flag set so the helper takes the Amazon path.
            ELHelper.init(game, null, "scarecrow_prefs");
            InAppHelper.buyProduct("gems_50");
            // Two unpaid buys in a row each get their own start, 1008 and end, so the first does
            // not block the second.
            InAppHelper.buyProduct("coins_500");
            shadowOf(Looper.getMainLooper()).idle();
            String printed = printed();
            assertTrue(printed, printed.contains("native InAppHelper.inAppStarted()\nAmazon in-app purchasing stand-in: initiatePurchaseRequest(coins_500)"));
            assertEquals(printed, 2, count(printed, "native InAppHelper.onConsumeFailed(1008)\nnative InAppHelper.inAppEnded()\n"));
            assertTrue(rows().isEmpty());

            setStatic(PurchasingManager.class, "paid", true);
            InAppHelper.buyProduct("gems_50");
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            settings.setProperty("is_amazon_build", amazon);
        }
        InappTransactionModel row = rows().get(0);
        assertEquals("gems_50 Amazon iap", row.productId + " " + row.paymentGateway + " " + row.awardCurrencyType);
        String printed = printed();
        assertTrue(printed, printed.contains("native InAppHelper.onPurchaseSuccessful(0, gems_50)"));
        // On Amazon the award is followed directly by inAppEnded, which ends the output.
        assertTrue(printed, printed.endsWith("native InAppHelper.onConsumeSuccessful(0, " + row.getJSONStringData() + ")\nnative InAppHelper.inAppEnded()\n"));
        InAppHelper.removeBuyPending();
        assertTrue(rows().isEmpty());
    }

    @Test
    public void resultCodesReachTheGameAsMapped() {
        // With no buy in progress, three of these failures reach the game as onConsumeFailed,
        // setup failure prints nothing, and no onResult is sent.
        InAppHelper.onProcessCompleted(ResultCodes.PURCHASE_CANCELLED, null);
        InAppHelper.onProcessCompleted(ResultCodes.PURCHASE_FAILED, null);
        InAppHelper.onProcessCompleted(ResultCodes.CONSUMPTION_FAILED, null);
        InAppHelper.onProcessCompleted(ResultCodes.SETUP_FAILED, null);
        assertEquals(2, count(printed(), "native InAppHelper.onConsumeFailed(1008)"));
        assertEquals(1, count(printed(), "native InAppHelper.onConsumeFailed(1006)"));
        assertFalse(printed(), printed().contains("onResult"));

        // Setup and query failures reach the game only for a buy, and once.
        InAppHelper.buyProduct("gems_50");
        // With a buy started, the query failure reaches the game as onResult with its own value,
        // and the setup failure after it is not reported again.
        InAppHelper.onProcessCompleted(ResultCodes.QUERY_INVENTORY_FAILED, null);
        InAppHelper.onProcessCompleted(ResultCodes.SETUP_FAILED, null);
        assertEquals(1, count(printed(), "onResult("));
        assertTrue(printed().contains("native InAppHelper.onResult(" + ResultCodes.QUERY_INVENTORY_FAILED.getValue() + ")"));
    }

    @Test
    public void noSecondAwardWhileOneIsInProgress() {
        // Two rows are stored directly and awarding is asked twice, then a success for the second
        // arrives, yet only the first is awarded while it is pending.
        InappTransactionModel first = storeRow("gems_50", "iap");
        InappTransactionModel second = storeRow("coins_500", "iap");
        InAppHelper.checkAndAwardNextPendingTransaction();
        InAppHelper.checkAndAwardNextPendingTransaction();
        InAppHelper.onProcessCompleted(ResultCodes.CONSUMPTION_SUCCESSFUL, second);
        assertEquals(1, count(printed(), "native InAppHelper.onConsumeSuccessful("));
        assertTrue(printed().contains(first.getJSONStringData()));

        // Clearing the pending award lets the next check award the second row.
        InAppHelper.removeBuyPending();
        InAppHelper.checkAndAwardNextPendingTransaction();
        assertEquals(2, count(printed(), "native InAppHelper.onConsumeSuccessful("));
        assertTrue(printed().contains(second.getJSONStringData()));
    }
}
