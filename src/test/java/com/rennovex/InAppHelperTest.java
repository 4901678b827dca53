/*
 * Robolectric tests run InAppHelper against the Muneris virtual store. The static VirtualStore
 * "paid" flag decides whether a buy succeeds; gifts arrive through every registered
 * ProductMessageCallback. An awarded package is stored as an InappTransactionModel row, read back
 * through PurchaseTestSupport.rows, and reported to the game as awardCurrency or
 * awardFreeCurrency. removeBuyPending drops the front row.
 */
package com.rennovex;

import static com.rennovex.PurchaseTestSupport.count;
import static com.rennovex.PurchaseTestSupport.printed;
import static com.rennovex.PurchaseTestSupport.rows;
import static com.rennovex.PurchaseTestSupport.setStatic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;

import muneris.android.Muneris;
import muneris.android.virtualstore.Product;
import muneris.android.virtualstore.ProductMessage;
import muneris.android.virtualstore.ProductMessageCallback;
import muneris.android.virtualstore.ProductPackage;
import muneris.android.virtualstore.ProductPackageBundle;
import muneris.android.virtualstore.VirtualStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Muneris virtual store path. */
@RunWith(RobolectricTestRunner.class)
public class InAppHelperTest {

    @Before
    public void setUp() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        InAppHelper.init(game, "prefs");
        PurchaseTestSupport.start(game);
        // Each test starts by dropping a front row, using the same call the tests later use to
        // remove an awarded one.
        InAppHelper.removeBuyPending();
    }

    @After
    public void tearDown() throws Exception {
        // "paid" is static, so it is reset to false for the tests that expect an unpaid buy.
        setStatic(VirtualStore.class, "paid", false);
        PurchaseTestSupport.stop();
    }

    /** Muneris' server hands a package to the player. */
    private static void receive(String source, String packageId, String productName, int quantity) {
        ArrayList<ProductPackageBundle> bundles = new ArrayList<ProductPackageBundle>();
        bundles.add(new ProductPackageBundle(new Product(packageId, productName), quantity));
        ProductMessage message = new ProductMessage(source, new ProductPackage(packageId, bundles), "A gift");
        for (ProductMessageCallback callback : Muneris.getCallbacks(ProductMessageCallback.class))
            callback.onProductMessageReceive(message);
    }

    @Test
    public void buyAnswersUnpaid() {
        InAppHelper.buyProduct("gems_50");
        shadowOf(Looper.getMainLooper()).idle();
        String printed = printed();
        assertTrue(printed, printed.startsWith("native InAppHelper.inAppShowProgress()\nnative InAppHelper.inAppStarted()\n"));
        assertTrue(printed, printed.contains("Muneris virtual store stand-in: purchase(gems_50, "));
        // The failed buy reports its code, hides the progress indicator and ends the purchase,
        // without storing a row.
        assertTrue(printed, printed.contains("native InAppHelper.onConsumeFailed(1008)\nnative InAppHelper.inAppHideProgress()\nnative InAppHelper.inAppEnded()\n"));
        assertTrue(rows().isEmpty());
    }

    @Test
    public void productQueryKeepsTheProduct() throws Exception {
        InAppHelper.queryProduct("coins");
        shadowOf(Looper.getMainLooper()).idle();
        // productToBuy is a private static field, read through reflection.
        Field productToBuy = InAppHelper.class.getDeclaredField("productToBuy");
        productToBuy.setAccessible(true);
        assertEquals("Coins", ((Product) productToBuy.get(null)).getName());
    }

    @Test
    public void paidBuyIsStoredAndAwardedAsCurrency() throws Exception {
        setStatic(VirtualStore.class, "paid", true);
        InAppHelper.buyProduct("gems_50");
        shadowOf(Looper.getMainLooper()).idle();
        InappTransactionModel row = rows().get(0);
        // The quantity becomes the currency amount, the product name the currency type, and "iap"
        // the award type.
        assertEquals("gems_50 50 Gems iap", row.productId + " " + row.currency + " " + row.currencyType + " " + row.awardCurrencyType);
        assertTrue(printed(), printed().contains("native InAppHelper.awardCurrency(0, {"));
        assertTrue(printed().contains("\"transactionTimeStamp\":\"" + row.transactionTimeStamp + "\""));

        InAppHelper.removeBuyPending();
        assertTrue(rows().isEmpty());
    }

    @Test
    public void giftIsStoredAndAwardedAsFreeCurrency() {
        receive("gift", "coins_500", "Coins", 500);
        InappTransactionModel row = rows().get(0);
        assertEquals("coins_500 500 Coins gift A gift", row.productId + " " + row.currency + " " + row.currencyType + " " + row.awardCurrencyType + " " + row.displayMsg);
        // The gift's award is the first line printed, sent before any other call.
        assertTrue(printed(), printed().startsWith("native InAppHelper.awardFreeCurrency(0, {"));
        assertTrue(printed().contains("\"transactionTimeStamp\":\"" + row.transactionTimeStamp + "\""));
    }

    @Test
    public void pendingRowsAreAwardedOneAtATime() {
        // The gift is awarded on receipt and the second package waits. consumePendingItems sends
        // nothing new while the first row is pending, so the count stays at 1.
        receive("gift", "coins_500", "Coins", 500);
        receive("iap", "gems_50", "Gems", 50);
        assertEquals(2, rows().size());
        InAppHelper.consumePendingItems();
        assertEquals(1, count(printed(), "native InAppHelper.award"));

        InAppHelper.removeBuyPending();
        InappTransactionModel next = rows().get(0);
        assertEquals("gems_50", next.productId);
        // With the gift row removed, the gems row is at the front. Two consume calls award it
        // once, bringing the total to 2, and its JSON is the last line.
        InAppHelper.consumePendingItems();
        InAppHelper.consumePendingItems();
        assertEquals(2, count(printed(), "native InAppHelper.award"));
        assertTrue(printed().endsWith("native InAppHelper.awardCurrency(0, " + next.getJSONStringData() + ")\n"));

        InAppHelper.removeBuyPending();
        assertTrue(rows().isEmpty());
    }
}
