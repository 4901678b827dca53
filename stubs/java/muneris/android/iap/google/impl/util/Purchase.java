package muneris.android.iap.google.impl.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for a purchase in Google Play in-app billing (IabHelper, bundled by Muneris): order,
 * sku, time, token and the purchase data as JSON. The stand-in cannot sign for Google, so the
 * signature is empty. A value handed out by the IabHelper stand-in, which prints the calls;
 * reading it prints nothing.
 */
public class Purchase
{
    private final String mSku;
    private final String mOrderId;
    private final long mPurchaseTime;
    private final String mToken;
    private final String mOriginalJson;

    Purchase(String packageName, String sku, String orderId, long purchaseTime, String token)
    {
        mSku = sku;
        mOrderId = orderId;
        mPurchaseTime = purchaseTime;
        mToken = token;
        try
        {
            mOriginalJson = new JSONObject().put("orderId", orderId).put("packageName", packageName)
                    .put("productId", sku).put("purchaseTime", purchaseTime).put("purchaseState", 0)
                    .put("purchaseToken", token).toString();
        }
        catch (JSONException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public String getSku()
    {
        return mSku;
    }

    public String getOrderId()
    {
        return mOrderId;
    }

    public long getPurchaseTime()
    {
        return mPurchaseTime;
    }

    public String getToken()
    {
        return mToken;
    }

    public String getOriginalJson()
    {
        return mOriginalJson;
    }

    public String getSignature()
    {
        return "";
    }
}
