/*
 * Replaces Play's billing service with the static owned map and the paid flag, yet keeps the real
 * helper's order: startSetup must succeed before any purchase, query or consume call.
 */
package muneris.android.iap.google.impl.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Google Play in-app billing (version 3) through the IabHelper that Muneris bundles.
 * Its store is this process: a bought item stays owned, as on the Play account, until it is
 * consumed. A purchase answers unpaid (the buyer left without paying) unless paid is set, which
 * only test code does. Listeners are answered on the main thread, as the real helper does.
 */
public class IabHelper
{
    private static final int BILLING_RESPONSE_RESULT_OK = 0;
    private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    private static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    private static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
    private static final int IABHELPER_USER_CANCELLED = -1008;

    /** Whether a purchase gets paid: never set by the program, only by test code. */
    private static boolean paid = false;
    /** Items bought and not yet consumed, by sku. */
    private static final Map<String, Purchase> owned = new LinkedHashMap<String, Purchase>();
    private static long lastPurchaseTime = 0;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mSetupDone = false;
    private boolean mDisposed = false;

    public interface OnIabSetupFinishedListener
    {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener
    {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener
    {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener
    {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnConsumeMultiFinishedListener
    {
        void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
    }

    public IabHelper(Context ctx, String base64PublicKey)
    {
        say("IabHelper(" + ctx + ", " + base64PublicKey + ")");
        mContext = ctx.getApplicationContext();
    }

    static void say(String call)
    {
        System.out.println("Google Play billing stand-in: " + call);
    }

    public void enableDebugLogging(boolean enable)
    {
        say("enableDebugLogging(" + enable + ")");
    }

    /** Billing is there only where the Play Store app is installed. */
    public void startSetup(final OnIabSetupFinishedListener listener)
    {
        say("startSetup(" + listener + ")");
        if (mDisposed || mSetupDone) throw new IllegalStateException("IAB helper is already set up or disposed of.");
        mHandler.post(new Runnable()
        {
            public void run()
            {
                try
                {
                    // Unlike the real helper, which binds to Play's billing service and checks
                    // that it supports in-app billing version 3, the stub only looks up the Play
                    // Store package.
                    mContext.getPackageManager().getPackageInfo("com.android.vending", 0);
                }
                catch (PackageManager.NameNotFoundException e)
                {
                    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
                    return;
                }
                mSetupDone = true;
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        });
    }

    public void launchPurchaseFlow(final Activity act, final String sku, int requestCode, final OnIabPurchaseFinishedListener listener)
    {
        say("launchPurchaseFlow(" + act + ", " + sku + ", " + requestCode + ", " + listener + ")");
        checkSetupDone("launchPurchaseFlow");
        // Unlike the real helper, which opens Play's purchase screen and answers through
        // handleActivityResult, the stub answers straight from owned and paid; act gives only its
        // package name and requestCode is ignored.
        mHandler.post(new Runnable()
        {
            public void run()
            {
                if (owned.containsKey(sku))
                {
                    listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED, "Item Already Owned"), null);
                }
                else if (!paid)
                {
                    listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "Purchase not paid."), null);
                }
                else
                {
                    lastPurchaseTime = Math.max(System.currentTimeMillis(), lastPurchaseTime + 1);
                    Purchase purchase = new Purchase(act.getPackageName(), sku, "GPA." + UUID.randomUUID(), lastPurchaseTime, UUID.randomUUID().toString());
                    owned.put(sku, purchase);
                    listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
                }
            }
        });
    }

    /** No Play screen is opened (launchPurchaseFlow answers itself), so no activity result is its own. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        say("handleActivityResult(" + requestCode + ", " + resultCode + ", " + data + ")");
        return false;
    }

    /** Owned items and their details; the details also of moreSkus when asked. */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus, final QueryInventoryFinishedListener listener)
    {
        say("queryInventoryAsync(" + querySkuDetails + ", " + moreSkus + ", " + listener + ")");
        checkSetupDone("queryInventory");
        mHandler.post(new Runnable()
        {
            public void run()
            {
                Inventory inventory = new Inventory();
                List<String> skus = new ArrayList<String>(owned.keySet());
                if (moreSkus != null) skus.addAll(moreSkus);
                for (String sku : skus)
                {
                    if (owned.containsKey(sku)) inventory.addPurchase(owned.get(sku));
                    // The stub makes details for every listed sku, known or not, and they hold
                    // only the sku, whereas Play returns details, with price and title, only for
                    // products it knows.
                    if (querySkuDetails) inventory.addSkuDetails(new SkuDetails(sku));
                }
                listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
            }
        });
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
    {
        say("consumeAsync(" + purchase.getSku() + ", " + listener + ")");
        checkSetupDone("consume");
        mHandler.post(new Runnable()
        {
            public void run()
            {
                listener.onConsumeFinished(purchase, consume(purchase));
            }
        });
    }

    public void consumeAsync(final List<Purchase> purchases, final OnConsumeMultiFinishedListener listener)
    {
        List<String> skus = new ArrayList<String>();
        for (Purchase purchase : purchases) skus.add(purchase.getSku());
        say("consumeAsync(" + skus + ", " + listener + ")");
        checkSetupDone("consume");
        mHandler.post(new Runnable()
        {
            public void run()
            {
                List<IabResult> results = new ArrayList<IabResult>();
                for (Purchase purchase : purchases) results.add(consume(purchase));
                listener.onConsumeMultiFinished(purchases, results);
            }
        });
    }

    /** An item is consumed once, by the token of its purchase, and can then be bought again. */
    private static IabResult consume(Purchase purchase)
    {
        Purchase kept = owned.get(purchase.getSku());
        if (kept == null || !kept.getToken().equals(purchase.getToken()))
            return new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Error consuming sku " + purchase.getSku());
        owned.remove(purchase.getSku());
        return new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku());
    }

    public void dispose()
    {
        say("dispose()");
        mSetupDone = false;
        mDisposed = true;
    }

    private void checkSetupDone(String operation)
    {
        if (!mSetupDone) throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
    }
}
