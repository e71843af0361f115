package com.alvorix.lanvilin.billing;

import android.content.Context;

import com.alvorix.lanvilin.exception.ServerConnectionException;
import com.maximchuk.rest.api.client.http.HttpException;

import java.io.IOException;

import mobi.lanvilin.sync.billingsdk.BillingAPI;

import org.solovyev.android.checkout.Purchase;

/**
 * Activates one store purchase on the billing server, then refreshes the local service packages
 * (as the license key and trial activations do).
 */
class ActivateRequest {

    private final Purchase purchase;

    ActivateRequest(Purchase purchase) {
        this.purchase = purchase;
    }

    /**
     * A missing billing client or a failed request is thrown as ServerConnectionException.
     */
    void activate(Context context) throws ServerConnectionException {
        BillingAPI client = BillingApiClient.getClient(context);
        if (client == null) {
            throw new ServerConnectionException(new IOException("No billing client"));
        }
        try {
            client.activateGooglePlayInAppPurchase(context.getPackageName(), purchase.sku, purchase.token);
        } catch (IOException | HttpException e) {
            throw new ServerConnectionException(e);
        }
        ServicePackagesUpdate.update(context);
    }
}
