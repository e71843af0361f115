// Stand-in for the Checkout billing library (org.solovyev.android:checkout; the served 1.2.1 has
// another API): Google Play billing is never available, so nothing is ever purchased.
package org.solovyev.android.checkout;

/** Google Play billing response codes. */
public final class ResponseCodes {

    public static final int USER_CANCELED = 1;
    public static final int BILLING_UNAVAILABLE = 3;
    public static final int ITEM_NOT_OWNED = 8;

    private ResponseCodes() {
    }
}
