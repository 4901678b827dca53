package muneris.android.iap.google.impl.util;

/**
 * Stand-in for a product's details in Google Play in-app billing (IabHelper, bundled by Muneris):
 * its sku. A value handed out by the IabHelper stand-in, which prints the calls; reading it prints
 * nothing.
 */
public class SkuDetails
{
    private final String mSku;

    SkuDetails(String sku)
    {
        mSku = sku;
    }

    public String getSku()
    {
        return mSku;
    }
}
