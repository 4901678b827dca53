package muneris.android.virtualstore.exception;

/**
 * Stand-in for the error that Muneris' virtual store hands to its callbacks.
 */
public class VirtualStoreException extends Exception {

    public VirtualStoreException(String message) {
        super(message);
    }
}
