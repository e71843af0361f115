/*
 * Checkout purchase verifier that decides which store purchases count as active by matching them
 * against verification rows from the local content provider. Purchases found but not yet valid are
 * sent to the server through ActivateRequest once, then all purchases are sorted again. The
 * listener receives either the verified purchases or a single error. NO_INTERNET and
 * ACTIVATION_ERROR are the codes ErrorHandlerRequestListener turns into dedicated messages.
 */
package com.alvorix.lanvilin.billing;

import android.content.Context;
import android.database.Cursor;

import com.alvorix.lanvilin.Connectivity;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper;
import com.alvorix.lanvilin.exception.ServerConnectionException;
import com.alvorix.lanvilin.objects.response.OrganizationEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.solovyev.android.checkout.BasePurchaseVerifier;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListener;

public class ServicePackageVerifier extends BasePurchaseVerifier {
    // Error while trying activate with no Internet connection
    public static final int NO_INTERNET = 100;
    // Error while activation
    public static final int ACTIVATION_ERROR = 101;
    public Context context;

    public ServicePackageVerifier(Context context) {
        this.context = context;
    }

    /**
     * Example: with purchases A (other payload), B (row with both flags true) and C (row not
     * valid, state PURCHASED), A is skipped, B is verified and C is activated. If C is still not
     * valid after that, the listener gets ACTIVATION_ERROR with "Packages left unactivated: 1".
     */
    @Override protected void doVerify(List<Purchase> purchases,
                                      final RequestListener<List<Purchase>> listener) {
        final OrganizationEntity organization = OrganizationDBHelper.getMainOrganization(context.getContentResolver());
        final List<Purchase> verifiedPurchases = new ArrayList<Purchase>(purchases.size());
        final List<Purchase> unactivatedPurchases = new ArrayList<Purchase>(purchases.size());
        designatePurchases(organization, purchases, verifiedPurchases, unactivatedPurchases);
        if (unactivatedPurchases.size() > 0) {
            // Only checked when something needs activating, so an offline device with only
            // verified purchases still succeeds.
            if (!Connectivity.isConnected(context)) {
                listener.onError(ServicePackageVerifier.NO_INTERNET, new Exception("Can't activate without Internet connection"));
                return;
            }
            try {
                activate(unactivatedPurchases);
                // Both lists are cleared so the second pass does not duplicate the first. The rows
                // are read again so the result reflects what activation changed in the table.
                verifiedPurchases.clear();
                unactivatedPurchases.clear();
                designatePurchases(organization, purchases, verifiedPurchases, unactivatedPurchases);
                if (unactivatedPurchases.size() > 0) {
                    listener.onError(ServicePackageVerifier.ACTIVATION_ERROR, new Exception("Packages left unactivated: " + unactivatedPurchases.size()));
                    return;
                }
            } catch (ServerConnectionException e) {
                listener.onError(ServicePackageVerifier.ACTIVATION_ERROR, e);
                return;
            } catch (JSONException e) {
                listener.onError(ServicePackageVerifier.ACTIVATION_ERROR, e);
                return;
            }
        }
        listener.onSuccess(verifiedPurchases);
    }

    /**
     * Sorts into the two output lists. A purchase must carry the organization URI as payload, and
     * one whose SKU has no verification row is ignored. It is verified when both flags are true;
     * otherwise it is queued for activation only in state PURCHASED, so other states are dropped.
     */
    private void designatePurchases(OrganizationEntity organization,
                                    List<Purchase> purchases,
                                    List<Purchase> verifiedPurchases,
                                    List<Purchase> unactivatedPurchases) {
        Map<String, ServicePackageVerificationEntity> verificationEntities = getVerificationEntities(organization.getFoId());
        ServicePackageVerificationEntity verificationEntity;
        for (Purchase purchase : purchases) {
            if (!purchase.payload.equals(organization.getUri())) {
                continue;
            }
            verificationEntity = verificationEntities.get(purchase.sku);
            if (verificationEntity != null) {
                if (verificationEntity.isTicketValid() && verificationEntity.isRolesValid()) {
                    verifiedPurchases.add(purchase);
                } else {
                    if (purchase.state == Purchase.State.PURCHASED) {
                        unactivatedPurchases.add(purchase);
                    }
                }
            }
        }
    }

    /**
     * Builds a map keyed by SKU from every row of the RAW_QUERY URI; duplicate SKUs keep the last
     * row read. The cursor is closed before returning.
     */
    private Map<String, ServicePackageVerificationEntity> getVerificationEntities(int foId) {
        final Cursor mainOrganization = context.getContentResolver().query(TABLES.RAW_QUERY.getUri(),
              null, null, null, null);
        Map<String, ServicePackageVerificationEntity> entityMap = new HashMap<String, ServicePackageVerificationEntity>();
        while (mainOrganization.moveToNext()) {
            final ServicePackageVerificationEntity entity = new ServicePackageVerificationEntity(mainOrganization);
            entityMap.put(entity.getSku(), entity);
        }
        mainOrganization.close();
        return entityMap;
    }

    /**
     * Activates one purchase at a time and stops at the first exception thrown.
     */
    private void activate(List<Purchase> purchases) throws ServerConnectionException, JSONException {
        ActivateRequest activateRequest;
        for (Purchase purchase : purchases) {
            activateRequest = new ActivateRequest(purchase);
            activateRequest.activate(context);
        }
    }

}
