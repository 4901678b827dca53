package muneris.android.virtualstore;

import java.util.ArrayList;

/**
 * Stand-in for a package of Muneris' virtual store, the thing that is bought: its id and the
 * products it holds.
 */
public class ProductPackage {

    final String id;
    final ArrayList<ProductPackageBundle> bundles;

    public ProductPackage(String id, ArrayList<ProductPackageBundle> bundles) {
        this.id = id;
        this.bundles = bundles;
    }
}
