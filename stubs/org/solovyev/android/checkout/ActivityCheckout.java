// Stand-in for the Checkout billing library (org.solovyev.android:checkout; the served 1.2.1 has
// another API): Google Play billing is never available, so nothing is ever purchased.
package org.solovyev.android.checkout;

import android.content.Intent;

public final class ActivityCheckout extends Checkout {

    private PurchaseFlow purchaseFlow;

    ActivityCheckout(Products products) {
        super(products);
    }

    public void createPurchaseFlow(RequestListener<Purchase> listener) {
        purchaseFlow = new PurchaseFlow(listener);
    }

    public PurchaseFlow getPurchaseFlow() {
        return purchaseFlow;
    }

    public void destroyPurchaseFlow() {
        purchaseFlow = null;
    }

    /** No purchase screen is ever shown, so no result belongs to a purchase flow. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
