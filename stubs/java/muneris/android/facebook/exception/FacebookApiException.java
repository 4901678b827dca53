package muneris.android.facebook.exception;

/** Stand-in for Muneris' Facebook API error: a Graph or FQL request that failed. */
public class FacebookApiException extends Exception {

    public FacebookApiException(String message) {
        super(message);
    }

    public String getErrorMessage() {
        System.out.println("Muneris Facebook stand-in: FacebookApiException.getErrorMessage()");
        return getMessage();
    }
}
