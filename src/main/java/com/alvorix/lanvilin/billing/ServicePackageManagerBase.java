/*
 * init refreshes the active-feature map, reads every service package, sorts them into four static
 * lists, sets hasPurchase, and may end free mode. The has* methods and getters then read those
 * shared lists. Before the first init the lists are null, so the has* methods return false and the
 * getters return null. A repeated init replaces the lists instead of changing the old ones.
 */
package com.alvorix.lanvilin.billing;

import android.content.Context;
import android.database.Cursor;

import com.alvorix.lanvilin.db.entity.billing.ServicePackageEntity;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.user_flow.FreeMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Class responsible for storing user service packages grouped by purchase and trial state.
 */
class ServicePackageManagerBase {

    /**
     * True when at least one package is purchased; it is reset on every init.
     */
    protected static boolean hasPurchase;
    protected static List<ServicePackageEntity> trialInactivePackages;
    protected static List<ServicePackageEntity> trialActivePackages;
    protected static List<ServicePackageEntity> trialExpiredPackages;
    protected static List<ServicePackageEntity> purchasePackages;

    /**
     * At launch time, the method reads the service packages from the database and groups them
     * by purchase and trial state.
     *
     * @param context - context.
     */
    public static void init(Context context) {
        // The feature map is reloaded each time the package lists are rebuilt.
        ActiveFeaturesManager.init(context);

        Cursor cursor = SimpleDBHelper.query(context.getContentResolver(), TABLES.SERVICE_PACKAGES, (String[]) null, (String) null, (String[]) null, (String) null);
        ArrayList<ServicePackageEntity> packageList = SimpleDBHelper.getEntityList(cursor, ServicePackageEntity.ENTITY_CREATOR);
        // A null result is treated as empty, so all four lists end up empty.
        if (packageList == null) {
            packageList = new ArrayList<>();
        }

        // Each list is sized to the full package count, since any one of them could receive every
        // package.
        trialInactivePackages = new ArrayList<>(packageList.size());
        trialActivePackages = new ArrayList<>(packageList.size());
        trialExpiredPackages = new ArrayList<>(packageList.size());
        purchasePackages = new ArrayList<>(packageList.size());

        hasPurchase = false;
        // Each package goes into at most one list, taken from the first check that matches, so a
        // purchase outranks every trial state. A package matching no check appears in no list.
        for (ServicePackageEntity servicePackageEntity : packageList) {
            if (servicePackageEntity.isPurchasedAny()) {
                purchasePackages.add(servicePackageEntity);
                hasPurchase = true;
            } else if (servicePackageEntity.isTrialAvailable()) {
                trialInactivePackages.add(servicePackageEntity);
            } else if (servicePackageEntity.isTrialActive()) {
                trialActivePackages.add(servicePackageEntity);
            } else if (servicePackageEntity.isTrialExpired()) {
                trialExpiredPackages.add(servicePackageEntity);
            }
        }

        Collections.sort(trialInactivePackages, new Comparator<ServicePackageEntity>() {
            @Override
            public int compare(ServicePackageEntity aPackage, ServicePackageEntity packageToCompare) {
                // Orders by ascending position, so position 1 comes before position 3.
                return aPackage.getPosition() - packageToCompare.getPosition();
            }
        });
        Collections.sort(trialActivePackages, new Comparator<ServicePackageEntity>() {
            @Override
            public int compare(ServicePackageEntity aPackage, ServicePackageEntity packageToCompare) {
                // Puts the soonest-expiring active trial first; the explicit comparison avoids
                // casting the long difference to int.
                long date1 = aPackage.getTrialExpirationDate();
                long date2 = packageToCompare.getTrialExpirationDate();
                return date1 < date2 ? -1 : (date1 > date2 ? 1 : 0);
            }
        });
        Collections.sort(trialExpiredPackages, new Comparator<ServicePackageEntity>() {
            @Override
            public int compare(ServicePackageEntity aPackage, ServicePackageEntity packageToCompare) {
                long date1 = aPackage.getTrialExpirationDate();
                long date2 = packageToCompare.getTrialExpirationDate();
                // The order is reversed, so the most recently expired trial comes first.
                return date1 < date2 ? 1 : (date1 > date2 ? -1 : 0);
            }
        });

        // Leaves free mode when there is a purchase or an active trial; otherwise free mode is not
        // touched here.
        if (hasPurchase() || hasActiveTrial()) {
            FreeMode.exitFree();
        }
    }

    public static boolean hasPurchase() {
        return hasPurchase;
    }

    public static boolean hasInactiveTrial() {
        // The null check covers calls made before init.
        return trialInactivePackages != null && trialInactivePackages.size() > 0;
    }

    public static List<ServicePackageEntity> getTrialInactivePackages() {
        // Returns the shared list itself, so changes made by a caller alter the manager's state.
        return trialInactivePackages;
    }

    public static boolean hasActiveTrial() {
        return trialActivePackages != null && trialActivePackages.size() > 0;
    }

    public static List<ServicePackageEntity> getTrialActivePackages() {
        return trialActivePackages;
    }

    public static boolean hasExpiredTrial() {
        return trialExpiredPackages != null && trialExpiredPackages.size() > 0;
    }

    public static List<ServicePackageEntity> getTrialExpiredPackages() {
        return trialExpiredPackages;
    }

    public static List<ServicePackageEntity> getPurchasePackages() {
        return purchasePackages;
    }
}
