// Stand-in for the Checkout billing library (org.solovyev.android:checkout; the served 1.2.1 has
// another API): Google Play billing is never available, so nothing is ever purchased.
package org.solovyev.android.checkout;

import android.app.Activity;
import android.app.Service;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs whenReady listeners once started. Every request answers as Google Play would without
 * billing: a purchase fails with BILLING_UNAVAILABLE, a consume with ITEM_NOT_OWNED, and
 * isPurchased is false.
 */
public class Checkout {

    public interface Listener {

        void onReady(BillingRequests requests);

        void onReady(BillingRequests requests, String product, boolean billingSupported);
    }

    public static class ListenerAdapter implements Listener {

        @Override
        public void onReady(BillingRequests requests) {
        }

        @Override
        public void onReady(BillingRequests requests, String product, boolean billingSupported) {
        }
    }

    final Products products;
    private final List<Listener> waiting = new ArrayList<>();
    private boolean started;

    private final BillingRequests requests = new BillingRequests() {
        @Override
        public void purchase(String product, String sku, String payload, PurchaseFlow purchaseFlow) {
            purchaseFlow.listener.onError(ResponseCodes.BILLING_UNAVAILABLE,
                    new Exception("Billing is not available"));
        }

        @Override
        public void consume(String token, RequestListener<Object> listener) {
            listener.onError(ResponseCodes.ITEM_NOT_OWNED, new Exception("Item is not owned"));
        }

        @Override
        public void isPurchased(String product, String sku, RequestListener<Boolean> listener) {
            listener.onSuccess(false);
        }
    };

    Checkout(Products products) {
        this.products = products;
    }

    /**
     * The activity and billing arguments are ignored in this stub, whereas the Checkout library
     * works through the given Billing connection; here no request ever reaches Google Play.
     */
    public static ActivityCheckout forActivity(Activity activity, Billing billing, Products products) {
        return new ActivityCheckout(products);
    }

    /**
     * The service and billing arguments are ignored here too.
     */
    public static Checkout forService(Service service, Billing billing, Products products) {
        return new Checkout(products);
    }

    /**
     * Waiting listeners run at once on the calling thread in this stub; in the Checkout library
     * they are told only after the billing service has connected.
     */
    public void start() {
        started = true;
        List<Listener> ready = new ArrayList<>(waiting);
        waiting.clear();
        for (Listener listener : ready) {
            notifyReady(listener);
        }
    }

    public void stop() {
        started = false;
        waiting.clear();
    }

    public void whenReady(Listener listener) {
        if (started) {
            notifyReady(listener);
        } else {
            waiting.add(listener);
        }
    }

    public Inventory loadInventory() {
        return new Inventory();
    }

    private void notifyReady(Listener listener) {
        listener.onReady(requests);
        for (String product : products.skus.keySet()) {
            listener.onReady(requests, product, false);
        }
    }
}
