/*
 * Builds Checkout billing objects for an activity or a service, registering every code in the
 * service-packages table as a SKU under one product key, then joins the inventory loaded for that
 * key back to the same table rows. forActivity and forService share getProducts, so the requested
 * SKU list mirrors the table at the moment the checkout is created. getServicePackageSkuPurchase
 * reads the table again and pairs each row with the SKU and purchase whose id equals the row's
 * code. All use the application's shared billing instance.
 */
package com.alvorix.lanvilin.billing;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.database.Cursor;

import com.alvorix.lanvilin.db.entity.billing.ServicePackageEntity;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.lanviLinApplication;

import java.util.HashMap;
import java.util.List;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.Products;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.Sku;

public class CheckoutHelper {

    /**
     * The same key is used when registering products and when reading the inventory, so the two
     * must match character for character.
     */
    private static final String SERVICE_PACKAGES = " service_packages";

    public static ActivityCheckout forActivity(final Activity activity) {
        return Checkout.forActivity(activity, lanviLinApplication.getInstance().getBilling(), getProducts(activity));
    }

    public static Checkout forService(final Service service) {
        return Checkout.forService(service, lanviLinApplication.getInstance().getBilling(), getProducts(service));
    }

    private static Products getProducts(Context context) {
        final Products products = Products.create();
        final Cursor cursor = SimpleDBHelper.query(context.getContentResolver(), TABLES.SERVICE_PACKAGES);
        final List<String> entityList = SimpleDBHelper.getEntityList(cursor, new SimpleDBHelper.EntityCreator<String>() {
            @Override
            public String makeEntity(Cursor cursor) {
                // Only the code column is read, and each code becomes one SKU id in the product
                // request.
                return cursor.getString(cursor.getColumnIndex(lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.CODE.getName()));
            }
        });
        products.add(SERVICE_PACKAGES, entityList);
        return products;
    }

    public static List<BillingEntity> getServicePackageSkuPurchase(Context context, Inventory.Products products) {
        // The inventory is expected to hold the product registered by getProducts under the same
        // key.
        final Inventory.Product product = products.get(SERVICE_PACKAGES);
         // create sku map
        final HashMap<String, Sku> skuMap = new HashMap<String, Sku>();
        // SKUs and purchases are indexed by id so each table row can be matched directly; a
        // repeated id keeps the last entry seen.
        for (Sku sku : product.getSkus()) {
            skuMap.put(sku.id, sku);
        }
        // create purchage map
        final HashMap<String, Purchase> purchageMap = new HashMap<String, Purchase>();
        for (Purchase purchase : product.getPurchases()) {
            purchageMap.put(purchase.sku, purchase);
        }

        final Cursor servicePackages = SimpleDBHelper.query(context.getContentResolver(), TABLES.SERVICE_PACKAGES);
        final List<BillingEntity> entityList = SimpleDBHelper.getEntityList(servicePackages, new SimpleDBHelper.EntityCreator<BillingEntity>() {
            @Override
            public BillingEntity makeEntity(Cursor cursor) {
                final ServicePackageEntity servicePackage = new ServicePackageEntity(cursor);
                // A row with no matching entry gets null in that slot, e.g. a package that was
                // never bought has a SKU but a null purchase.
                return new BillingEntity(servicePackage, skuMap.get(servicePackage.getCode()), purchageMap.get(servicePackage.getCode()));
            }
        });

        return entityList;

    }
}
