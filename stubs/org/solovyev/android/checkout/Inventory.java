// Stand-in for the Checkout billing library (org.solovyev.android:checkout; the served 1.2.1 has
// another API): Google Play billing is never available, so nothing is ever purchased.
package org.solovyev.android.checkout;

import java.util.Collections;
import java.util.List;

/** The store's answer for the products asked about: no SKU details and no purchases. */
public final class Inventory {

    public interface Listener {
        void onLoaded(Products products);
    }

    private final Products products = new Products();

    Inventory() {
    }

    public Inventory whenLoaded(Listener listener) {
        listener.onLoaded(products);
        return this;
    }

    public static final class Products {

        private Products() {
        }

        public Product get(String product) {
            return new Product();
        }
    }

    public static final class Product {

        private Product() {
        }

        public List<Sku> getSkus() {
            return Collections.emptyList();
        }

        public List<Purchase> getPurchases() {
            return Collections.emptyList();
        }

        public boolean isPurchased(Sku sku) {
            return false;
        }

        public Purchase getPurchaseInState(Sku sku, Purchase.State state) {
            return null;
        }
    }
}
