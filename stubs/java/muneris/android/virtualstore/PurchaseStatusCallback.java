package muneris.android.virtualstore;

import java.util.List;

import muneris.android.virtualstore.exception.VirtualStoreException;

/**
 * Stand-in for Muneris' callback that receives the outcome of a virtual store purchase or restore.
 */
public interface PurchaseStatusCallback {

    void onProductPackagePurchase(ProductPackage productPackage, VirtualStoreException exception);

    void onProductPackagesRestore(List<ProductPackage> productPackageList, VirtualStoreException exception);
}
