// Stand-in for the Checkout billing library (org.solovyev.android:checkout; the served 1.2.1 has
// another API): Google Play billing is never available, so nothing is ever purchased.
package org.solovyev.android.checkout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The SKU ids the app asks about, per product type. */
public final class Products {

    final Map<String, List<String>> skus = new LinkedHashMap<>();

    private Products() {
    }

    public static Products create() {
        return new Products();
    }

    public Products add(String product, List<String> productSkus) {
        skus.put(product, new ArrayList<>(productSkus));
        return this;
    }
}
