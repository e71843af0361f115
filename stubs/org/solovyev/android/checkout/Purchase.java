// Stand-in for the Checkout billing library (org.solovyev.android:checkout; the served 1.2.1 has
// another API): Google Play billing is never available, so nothing is ever purchased.
package org.solovyev.android.checkout;

public final class Purchase {

    public enum State {
        PURCHASED, CANCELLED, REFUNDED
    }

    public final String sku;
    public final String token;
    public final String payload;
    public final State state;

    Purchase(String sku, String token, String payload, State state) {
        this.sku = sku;
        this.token = token;
        this.payload = payload;
        this.state = state;
    }
}
