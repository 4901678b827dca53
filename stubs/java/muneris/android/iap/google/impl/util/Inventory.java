package muneris.android.iap.google.impl.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the inventory of Google Play in-app billing (IabHelper, bundled by Muneris): the
 * owned purchases and the product details that a query found, by sku.
 */
public class Inventory
{
    private final Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
    private final Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    void addSkuDetails(SkuDetails details)
    {
        mSkuMap.put(details.getSku(), details);
    }

    void addPurchase(Purchase purchase)
    {
        mPurchaseMap.put(purchase.getSku(), purchase);
    }

    public SkuDetails getSkuDetails(String sku)
    {
        IabHelper.say("Inventory.getSkuDetails(" + sku + ")");
        return mSkuMap.get(sku);
    }

    public boolean hasPurchase(String sku)
    {
        IabHelper.say("Inventory.hasPurchase(" + sku + ")");
        return mPurchaseMap.containsKey(sku);
    }

    public Purchase getPurchase(String sku)
    {
        IabHelper.say("Inventory.getPurchase(" + sku + ")");
        return mPurchaseMap.get(sku);
    }
}
