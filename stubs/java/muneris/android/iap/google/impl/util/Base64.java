package muneris.android.iap.google.impl.util;

/**
 * Stand-in for the Base64 decoder that Muneris bundles with Google Play in-app billing: it decodes
 * through android.util.Base64.
 */
public class Base64
{
    public static byte[] decode(String s)
    {
        IabHelper.say("Base64.decode(" + s + ")");
        return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
    }
}
