package muneris.android.facebook.exception;

/** Stand-in for Muneris' Facebook session error: a login or logout that failed. */
public class FacebookSessionException extends Exception {

    public FacebookSessionException(String message) {
        super(message);
    }
}
