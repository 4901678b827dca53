package muneris.android.virtualstore;

import java.util.List;

import muneris.android.virtualstore.exception.VirtualStoreException;

/**
 * Stand-in for Muneris' callback that receives the answers to virtual store queries.
 */
public interface VirtualStoreCallback {

    void onProductsQuery(List<Product> productList, VirtualStoreException error);

    void onProductPackagesQuery(List<ProductPackage> productPackageList, VirtualStoreException error);
}
