package muneris.android.virtualstore;

import java.util.ArrayList;

/**
 * Stand-in for a product message of Muneris' virtual store: a package handed to the player, with
 * its source ("iap" for a purchase, another name for a gift) and an optional text. A value handed
 * to the ProductMessageCallbacks; reading it prints nothing.
 */
public class ProductMessage {

    private final String source;
    private final ProductPackage productPackage;
    private final String text;

    public ProductMessage(String source, ProductPackage productPackage, String text) {
        this.source = source;
        this.productPackage = productPackage;
        this.text = text;
    }

    public String getSource() {
        return source;
    }

    public String getPackageId() {
        return productPackage.id;
    }

    public ArrayList<ProductPackageBundle> getProductPackageBundles() {
        return new ArrayList<ProductPackageBundle>(productPackage.bundles);
    }

    /** The message's text, or defaultText when it has none. */
    public String getText(String defaultText) {
        return text != null ? text : defaultText;
    }
}
