// Stand-in for the Checkout billing library (org.solovyev.android:checkout; the served 1.2.1 has
// another API): Google Play billing is never available, so nothing is ever purchased.
package org.solovyev.android.checkout;

import android.content.Context;

/** The app's connection to Google Play billing, which the stand-in never opens. */
public final class Billing {

    private final Context context;

    public Billing(Context context) {
        this.context = context.getApplicationContext();
    }
}
