/*
 * Keeps a process-wide static map from function to quota, filled from the active-features table by
 * init and changed by addFeature and removeFeature. The permission checks read that map and
 * combine it with the provider type from settings and with package state from
 * ServicePackagesUpdate. Until init runs, the map reflects only what was added in memory. Because
 * the map is static, every caller shares the same view of the active features.
 */
package com.alvorix.lanvilin.billing;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import androidx.fragment.app.FragmentActivity;

import com.lanvilin.datastore.model.subscription.PackageFeature;
import com.lanvilin.gps_guidance.recorder.RecorderType;
import com.lanvilin.task_manager.billing.ui.new_subscription.NewSubscriptionPackageActivity;
import com.alvorix.lanvilin.db.entity.billing.ActiveFeatureEntity;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.enums.LanvilinFunction;
import com.alvorix.lanvilin.enums.LanvilinQuota;
import com.alvorix.lanvilin.location.LocationProvider;

import java.util.HashMap;

/**
 * Class responsible for storing user active feature
 */
public class ActiveFeaturesManagerBase {
    /**
     * Hash map for storing active features.
     */
    protected static HashMap<LanvilinFunction, LanvilinQuota> activeFeatures = new HashMap<>();

    /**
     * At app start method reads premium functionality from database.
     *
     * @param context - context.
     */
    public static void init(Context context) {
        // Clearing first means rows that are gone from the table do not survive a repeated init.
        activeFeatures.clear();
        Cursor cursor = SimpleDBHelper.query(context.getContentResolver(), TABLES.ACTIVE_FEATURES);
        // The creator is used only for its side effect: each row is put into the map and null is
        // returned, so the list itself is ignored. When two rows share a function, the later row's
        // quota replaces the earlier one.
        SimpleDBHelper.getEntityList(cursor, new SimpleDBHelper.EntityCreator<Void>() {
            @Override
            public Void makeEntity(Cursor cursor) {
                ActiveFeatureEntity activeFeatureEntity = new ActiveFeatureEntity(cursor);
                activeFeatures.put(activeFeatureEntity.getFunction(), activeFeatureEntity.getQuota());
                return null;
            }
        });
    }

    /**
     * Add a function to the list of active functions.
     *
     * @param activeFeatureEntity - Active feature to add.
     */
    static void addFeature(ActiveFeatureEntity activeFeatureEntity) {
        // If the function is already present, its quota is overwritten.
        activeFeatures.put(activeFeatureEntity.getFunction(), activeFeatureEntity.getQuota());
    }

    /**
     * Remove a function from active function list
     *
     * @param activeFeatureEntity - Active function to remove.
     */
    static void removeFeature(ActiveFeatureEntity activeFeatureEntity) {
        removeFeatureByFunction(activeFeatureEntity.getFunction());
    }

    /**
     * Remove an active function by its enum value.
     *
     * @param lanvilinFunction - enum value of function.
     */
    static void removeFeatureByFunction(LanvilinFunction lanvilinFunction) {
        // Removing a function that is not in the map changes nothing.
        activeFeatures.remove(lanvilinFunction);
    }

    /**
     * Check if feature is available
     *
     * @param lanvilinFunction - required function.
     * @return returns true if feature is available.
     */
    @Deprecated
    public static boolean hasFeature(LanvilinFunction lanvilinFunction) {
        return activeFeatures.containsKey(lanvilinFunction);
    }

    /**
     * return available quota for function
     *
     * @param lanvilinFunction - required function.
     */
    @Deprecated
    public static LanvilinQuota getQuota(LanvilinFunction lanvilinFunction) {
        // Returns null when the function is not in the map.
        if (hasFeature(lanvilinFunction)) {
            return activeFeatures.get(lanvilinFunction);
        }
        return null;
    }

    @Deprecated
    public static boolean canRecordWithProvider(RecorderType recorderType,
                                                LocationProvider.ProviderType providerType) {

        // A demo provider allows every recorder type.
        if (providerType.isDemo()) return true;

        // POI and FIELD always work with the internal provider and need the matching external-GPS
        // feature for any other provider. TRACK depends only on the AB_STRAIGHT package feature,
        // whatever the provider. Any other recorder type is refused.
        switch (recorderType) {
            case POI:
                return providerType == LocationProvider.ProviderType.INTERNAL
                        || hasFeature(LanvilinFunction.FEATURE_RECORD_POI_EXTERNAL_GPS);
            case FIELD:
                return providerType == LocationProvider.ProviderType.INTERNAL
                        || hasFeature(LanvilinFunction.FEATURE_RECORD_FIELD_EXTERNAL_GPS);
            case TRACK:
                return hasPremium(PackageFeature.AB_STRAIGHT);
            default:
                return false;
        }
    }

    @Deprecated
    public static boolean canSelectProvider(LocationProvider.ProviderType providerType) {

        if (providerType.isDemo()) return true;

        // INTERNAL is always allowed. EXTERNAL_BT needs AB_STRAIGHT or either external-GPS
        // feature. Every other non-demo provider type is refused.
        switch (providerType) {
            case INTERNAL:
                return true;
            case EXTERNAL_BT:
                return hasPremium(PackageFeature.AB_STRAIGHT)
                        || hasFeature(LanvilinFunction.FEATURE_RECORD_FIELD_EXTERNAL_GPS)
                        || hasFeature(LanvilinFunction.FEATURE_RECORD_POI_EXTERNAL_GPS);
            default:
                return false;
        }
    }

    @Deprecated
    public static boolean hasPremium() {
        // True if tracking or field guidance is active, or the current provider is a demo
        // provider.
        return hasFeature(LanvilinFunction.FEATURE_TRACKING)
                || hasFeature(LanvilinFunction.FEATURE_FIELD_GUIDANCE)
                || lanviLinSettings.getProviderType().isDemo();
    }

    public static boolean hasPremium(PackageFeature feature) {
        // Grants every package feature for a demo provider, and for ASB-family providers running
        // in simulation mode. Otherwise the answer comes from ServicePackagesUpdate.
        if (lanviLinSettings.getProviderType().isDemo()) {
            return true;
        }
        if (isAsbDevice() && lanviLinSettings.isDeviceInSimulationMode()) {
            return true;
        }
        return ServicePackagesUpdate.INSTANCE.isFeatureActive(feature);
    }

    public static void openSubscriptionActivity(final FragmentActivity activity, final boolean fromNavigation) {
        // Starts the subscription screen from the given activity and does not wait for a result.
        Intent intent = new Intent(activity, NewSubscriptionPackageActivity.class);
        intent.putExtra("FROM_NAVIGATION", fromNavigation);
        activity.startActivity(intent);
    }

    private static boolean isAsbDevice() {
        // Four provider types count as ASB devices; the settings provider type is read again for
        // each comparison.
        return lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB
                || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.MOVING_ROVER
                || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.STEER_READY
                || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB_L2;
    }
}
