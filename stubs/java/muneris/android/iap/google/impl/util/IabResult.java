package muneris.android.iap.google.impl.util;

/**
 * Stand-in for the billing result of Google Play in-app billing (IabHelper, bundled by Muneris):
 * a response code, 0 for success, and its message. A value handed out by the IabHelper stand-in,
 * which prints the calls; reading it prints nothing.
 */
public class IabResult
{
    private final int mResponse;
    private final String mMessage;

    IabResult(int response, String message)
    {
        mResponse = response;
        mMessage = message;
    }

    public int getResponse()
    {
        return mResponse;
    }

    public boolean isSuccess()
    {
        return mResponse == 0;
    }

    public boolean isFailure()
    {
        return !isSuccess();
    }

    public String toString()
    {
        return "IabResult: " + mMessage + " (response: " + mResponse + ")";
    }
}
