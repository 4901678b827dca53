/*
 * Reads a catalogue, once and lazily from the classpath, of lines product.<id>=name and
 * package.<id>=product:quantity, product:quantity. An unknown package is answered with a null
 * package and an exception, and an unknown product with an empty list and an error. queryProducts
 * looks up one id only.
 */
package muneris.android.virtualstore;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import muneris.android.Muneris;
import muneris.android.virtualstore.exception.VirtualStoreException;

/**
 * Stand-in for Muneris' virtual store. Its products and packages come from
 * muneris_virtual_store.properties; it answers on the main thread through the callbacks kept by
 * Muneris. A purchase answers unpaid (a failed purchase) unless paid is set, which only test code
 * does; a paid purchase first hands the package to the ProductMessageCallbacks as a message of
 * source "iap".
 */
public class VirtualStore {

    /** Whether a purchase gets paid: never set by the program, only by test code. */
    private static boolean paid = false;
    private static Properties catalogue;

    public static void purchase(final String packageId, Activity activity) {
        System.out.println("Muneris virtual store stand-in: purchase(" + packageId + ", " + activity + ")");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                ProductPackage productPackage = findPackage(packageId);
                VirtualStoreException exception = null;
                if (productPackage == null) {
                    exception = new VirtualStoreException("Unknown package " + packageId);
                } else if (!paid) {
                    exception = new VirtualStoreException("Purchase of " + packageId + " not paid");
                } else {
                    ProductMessage message = new ProductMessage("iap", productPackage, null);
                    for (ProductMessageCallback callback : Muneris.getCallbacks(ProductMessageCallback.class))
                        callback.onProductMessageReceive(message);
                }
                for (PurchaseStatusCallback callback : Muneris.getCallbacks(PurchaseStatusCallback.class))
                    callback.onProductPackagePurchase(productPackage, exception);
            }
        });
    }

    public static void queryProducts(final String productId) {
        System.out.println("Muneris virtual store stand-in: queryProducts(" + productId + ")");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                List<Product> products = new ArrayList<Product>();
                VirtualStoreException error = null;
                Product product = findProduct(productId);
                if (product == null)
                    error = new VirtualStoreException("Unknown product " + productId);
                else
                    products.add(product);
                for (VirtualStoreCallback callback : Muneris.getCallbacks(VirtualStoreCallback.class))
                    callback.onProductsQuery(products, error);
            }
        });
    }

    private static Product findProduct(String productId) {
        String name = catalogue().getProperty("product." + productId);
        return name == null ? null : new Product(productId, name);
    }

    private static ProductPackage findPackage(String packageId) {
        String lines = catalogue().getProperty("package." + packageId);
        if (lines == null)
            return null;
        ArrayList<ProductPackageBundle> bundles = new ArrayList<ProductPackageBundle>();
        for (String line : lines.split(",")) {
            String[] productAndQuantity = line.trim().split(":");
            bundles.add(new ProductPackageBundle(findProduct(productAndQuantity[0]), Integer.parseInt(productAndQuantity[1])));
        }
        return new ProductPackage(packageId, bundles);
    }

    private static synchronized Properties catalogue() {
        if (catalogue == null) {
            catalogue = new Properties();
            InputStream in = VirtualStore.class.getClassLoader().getResourceAsStream("muneris_virtual_store.properties");
            try {
                catalogue.load(in);
                in.close();
            } catch (IOException e) {
                throw new IllegalStateException("muneris_virtual_store.properties cannot be read", e);
            }
        }
        return catalogue;
    }
}
