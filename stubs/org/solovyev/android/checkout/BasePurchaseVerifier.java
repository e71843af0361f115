// Stand-in for the Checkout billing library (org.solovyev.android:checkout; the served 1.2.1 has
// another API): Google Play billing is never available, so nothing is ever purchased.
package org.solovyev.android.checkout;

import java.util.List;

/** Checks purchases before they are reported; with no purchases it is never asked. */
public abstract class BasePurchaseVerifier {

    protected BasePurchaseVerifier() {
    }

    protected abstract void doVerify(List<Purchase> purchases, RequestListener<List<Purchase>> listener);
}
