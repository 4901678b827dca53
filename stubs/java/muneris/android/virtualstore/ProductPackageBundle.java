package muneris.android.virtualstore;

/**
 * Stand-in for one line of a Muneris virtual store package: a product and its quantity. A value
 * handed out by the VirtualStore stand-in; reading it prints nothing.
 */
public class ProductPackageBundle {

    private final Product product;
    private final int quantity;

    public ProductPackageBundle(Product product, int quantity) {
        this.product = product;
        this.quantity = quantity;
    }

    public Product getProduct() {
        return product;
    }

    public int getQuantity() {
        return quantity;
    }
}
