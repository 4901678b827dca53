package muneris.android.facebook.exception;

/** Stand-in for Muneris' Facebook dialog error: a request or feed dialog that failed. */
public class FacebookDialogException extends Exception {

    public FacebookDialogException(String message) {
        super(message);
    }
}
