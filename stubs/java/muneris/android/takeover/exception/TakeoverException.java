package muneris.android.takeover.exception;

/** Stand-in for Muneris' takeover error: a takeover that could not be shown. */
public class TakeoverException extends Exception {

    public TakeoverException(String message) {
        super(message);
    }
}
