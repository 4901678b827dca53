package muneris.android.virtualstore;

/**
 * Stand-in for Muneris' callback that receives product messages (purchases and gifts).
 */
public interface ProductMessageCallback {

    void onProductMessageReceive(ProductMessage message);
}
