// Stand-in for the Checkout billing library (org.solovyev.android:checkout; the served 1.2.1 has
// another API): Google Play billing is never available, so nothing is ever purchased.
package org.solovyev.android.checkout;

public interface BillingRequests {

    void purchase(String product, String sku, String payload, PurchaseFlow purchaseFlow);

    void consume(String token, RequestListener<Object> listener);

    void isPurchased(String product, String sku, RequestListener<Boolean> listener);
}
