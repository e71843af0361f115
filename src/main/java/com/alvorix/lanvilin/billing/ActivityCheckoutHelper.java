/*
 * Wraps a Checkout library ActivityCheckout so an activity can buy an in-app SKU, consume a
 * purchase, check ownership and pick a package from a listed inventory. Each billing call first
 * waits for the checkout to be ready through whenReady. It then routes its RequestListener through
 * wrapListener, so an ErrorHandlerRequestListener shows a delayed progress dialog and turns
 * failures into dialogs. A purchase flow is created for each purchaseSku call and destroyed when
 * it ends. The owning activity must forward start, stop and onActivityResult here, because
 * purchase results only come back through onActivityResult.
 */
package com.alvorix.lanvilin.billing;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper;
import com.alvorix.lanvilin.objects.response.OrganizationEntity;

import java.util.ArrayList;
import java.util.List;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.BillingRequests;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.ProductTypes;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListener;
import org.solovyev.android.checkout.ResponseCodes;
import org.solovyev.android.checkout.Sku;

public class ActivityCheckoutHelper {

    /**
     * Shared with every ErrorHandlerRequestListener built by wrapListener, which uses it for its
     * fragment manager and strings.
     */
    private Activity activity;
    private ActivityCheckout checkout;


    public ActivityCheckoutHelper(Activity activity, ActivityCheckout checkout) {
        this.activity = activity;
        this.checkout = checkout;
    }

    /**
     * Success is reported as the SKU's full details taken from a fresh inventory load, not as the
     * raw Purchase. If the bought SKU is missing from that inventory, the listener gets neither
     * onSuccess nor onError.
     */
    public void purchaseSku(final String sku, final RequestListener<Sku> listener) {
        checkout.whenReady(new Checkout.ListenerAdapter() {
            @Override
            public void onReady(BillingRequests requests) {
                // The payload is the main organization's URI; ServicePackageVerifier later skips
                // every purchase whose payload differs from it, so purchases made under another
                // organization never count as verified.
                final OrganizationEntity organizationEntity = OrganizationDBHelper.getMainOrganization(activity.getContentResolver());
                String payload = organizationEntity.getUri();
                checkout.createPurchaseFlow(wrapListener(new SuccessRequestListener<Purchase>() {
                    @Override
                    public void onSuccess(Purchase purchase) {
                        // The flow is destroyed on both success and error, so a later purchaseSku
                        // call can create its own flow on the same checkout.
                        checkout.destroyPurchaseFlow();
                        checkout.loadInventory().whenLoaded(new Inventory.Listener() {
                            @Override
                            public void onLoaded(Inventory.Products products) {
                                Sku skuDetails = extactSkuDetails(sku, products.get(ProductTypes.IN_APP));
                                if (skuDetails != null) {
                                    listener.onSuccess(skuDetails);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(int response, Exception e) {
                        checkout.destroyPurchaseFlow();
                        listener.onError(response, e);
                    }
                }, R.string.billing_wait_activating));
                // Uses the flow created just above; the library delivers its outcome only after
                // onActivityResult is forwarded to the checkout.
                requests.purchase(ProductTypes.IN_APP, sku, payload, checkout.getPurchaseFlow());
            }
        });
    }

    /**
     * Errors reach only the ErrorHandlerRequestListener dialogs, because SuccessRequestListener
     * ignores onError; success shows a plain confirmation.
     */
    public void consumeSku(final Purchase purchase) {
        checkout.whenReady(new Checkout.ListenerAdapter() {
            @Override
            public void onReady(BillingRequests requests) {
                requests.consume(purchase.token, wrapListener(new SuccessRequestListener<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        showOkDialog("Consumed");
                    }
                }, R.string.billing_wait_activating));
            }
        });
    }

    /**
     * Loads the in-app inventory and lists each SKU as description, price and purchased or
     * available. Tapping a row opens a Buy/Consume choice for that SKU.
     */
    public void showInventory() {
        checkout.loadInventory().whenLoaded(new Inventory.Listener() {
            @Override
            public void onLoaded(Inventory.Products products) {
                final Inventory.Product inApp = products.get(ProductTypes.IN_APP);
                final List<Sku> skus = inApp.getSkus();

                final List<String> namesAvailable = new ArrayList<String>();
                for (Sku sku : skus) {
                    namesAvailable.add(String.format("%s %s (%s)",
                            sku.description, sku.price, inApp.isPurchased(sku) ? "purchased" : "available"));
                }
                new AlertDialog.Builder(activity).setTitle("Available packages")
                        .setItems(namesAvailable.toArray(new CharSequence[namesAvailable.size()]), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog's position index matches skus because namesAvailable
                                // was filled in the same loop order.
                                final Sku sku = skus.get(which);
                                new AlertDialog.Builder(activity).setTitle("Buy/Consume")
                                        .setPositiveButton("Buy", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                purchaseSku(sku.id, new SuccessRequestListener<Sku>() {
                                                    @Override
                                                    public void onSuccess(Sku result) {
                                                        showOkDialog(String.format(LocalizationUtilKt.translate(activity.getString(R.string.billing_activated_successfully)), result.title));
                                                    }
                                                });
                                            }
                                        })
                                        .setNegativeButton("Consume", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Looks in the inventory snapshot taken when the
                                                // list was shown, so a purchase made after that is
                                                // not seen until the list is reopened. A missing
                                                // purchase shows the ITEM_NOT_OWNED constant name.
                                                final Purchase purchase = inApp.getPurchaseInState(sku, Purchase.State.PURCHASED);
                                                if (purchase != null) {
                                                    consumeSku(purchase);
                                                } else {
                                                    showOkDialog("Error consuming click " + ErrorHandlerRequestListener.responseCodeToString(ResponseCodes.ITEM_NOT_OWNED));
                                                }
                                            }
                                        }).show();
                            }
                        }).show();
            }
        });
    }

    /**
     * productId goes into the library's product-type argument and sku is the item id; the Boolean
     * result reaches requestListener through the error-handling wrapper.
     */
    public void isPurchased(final String productId, final String sku, final RequestListener<Boolean> requestListener) {
        checkout.whenReady(new Checkout.ListenerAdapter() {
            @Override
            public void onReady(BillingRequests requests) {
                requests.isPurchased(productId, sku, wrapListener(requestListener, R.string.billing_wait_verifying));
            }
        });
    }

    public void showOkDialog(String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Linear search by exact id match; returns the first match, or null when no SKU in inApp has
     * that id.
     */
    public Sku extactSkuDetails(String sku, Inventory.Product inApp) {
        for (Sku skuDetails : inApp.getSkus()) {
            if (skuDetails.id.equals(sku)) {
                return skuDetails;
            }
        }
        return null;
    }


    public Activity getActivity() {
        return activity;
    }

    public ActivityCheckout getCheckout() {
        return checkout;
    }

    /**
     * start and stop forward the checkout lifecycle and should be tied to the activity's own
     * lifecycle.
     */
    public void start() {
        checkout.start();
    }

    public void stop() {
        checkout.stop();
    }

    /**
     * Returns whatever the checkout returns, so the activity can tell whether this result belonged
     * to a billing request.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return checkout.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Each call builds a new ErrorHandlerRequestListener, which schedules its progress dialog at
     * once. Call it only when the request is about to be sent, or the dialog appears with nothing
     * to dismiss it.
     */
    private <T> RequestListener<T> wrapListener(RequestListener<T> originalListener, int resDialogMessage) {
        return new ErrorHandlerRequestListener<T>(this, originalListener, resDialogMessage);
    }
}
