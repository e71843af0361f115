/*
 * Decides whether a navigation pattern or a recorder may be used, based on the current location
 * provider and the purchased features. Demo providers pass both checks. canNavigateWithPattern
 * maps each NavPattern to the premium PackageFeature it needs. canRecordWithProvider first lets a
 * fixed set of providers record freely. Otherwise it checks a feature that depends on the recorder
 * type. When the feature is missing and a pattern is given, it finally allows AB straight
 * recording from the internal GPS, an external socket or an NMEA device.
 */
package com.alvorix.lanvilin.billing

import com.lanvilin.datastore.model.subscription.PackageFeature
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.Pattern
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.recorder.RecorderType
import com.lanvilin.gps_guidance.ui.device_connection.select_source.SelectGpsSourceFragment
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.enums.LanvilinFunction
import com.alvorix.lanvilin.location.LocationProvider
import com.alvorix.lanvilin.location.LocationProvider.ProviderType.ASB
import com.alvorix.lanvilin.location.LocationProvider.ProviderType.ASB_L2
import com.alvorix.lanvilin.location.LocationProvider.ProviderType.AUTOSTEER
import com.alvorix.lanvilin.location.LocationProvider.ProviderType.EXTERNAL_SOCKET
import com.alvorix.lanvilin.location.LocationProvider.ProviderType.INTERNAL
import com.alvorix.lanvilin.location.LocationProvider.ProviderType.MOVING_ROVER
import com.alvorix.lanvilin.location.LocationProvider.ProviderType.STEER_READY

fun NavPattern.canNavigateWithPattern(): Boolean {
    if (lanviLinSettings.getProviderType().isDemo) {
        return true
    }
    return when (this) {
        NavPattern.AB_STRAIGHT -> ActiveFeaturesManager.hasPremium(PackageFeature.AB_STRAIGHT)
        NavPattern.AB_MANUAL -> ActiveFeaturesManager.hasPremium(PackageFeature.AB_MANUAL)
        NavPattern.AB_CURVE -> ActiveFeaturesManager.hasPremium(PackageFeature.AB_CURVE)
        // Recent-route and track-follow are gated by GUIDANCE_LINE and SAVED_TRACK, not by a
        // feature sharing their name.
        NavPattern.AB_RECENT_ROUTE -> ActiveFeaturesManager.hasPremium(PackageFeature.GUIDANCE_LINE)
        NavPattern.TRACK_FOLLOW -> ActiveFeaturesManager.hasPremium(PackageFeature.SAVED_TRACK)
        NavPattern.HEADLAND_STRAIGHT -> ActiveFeaturesManager.hasPremium(PackageFeature.HEADLAND_STRAIGHT)
        NavPattern.HEADLAND_CURVE -> ActiveFeaturesManager.hasPremium(PackageFeature.HEADLAND_CURVE)
        NavPattern.MULTI_HEADLAND -> ActiveFeaturesManager.hasPremium(PackageFeature.MULTIPLE_HEADLAND)
        else -> ActiveFeaturesManager.hasPremium(PackageFeature.MULTIPLE_HEADLAND)
    }
}

@JvmOverloads
fun canRecordWithProvider(
    recorderType: RecorderType,
    providerType:
    LocationProvider.ProviderType,
    pattern: Pattern? = null): Boolean {
    // These providers record with no feature check; INTERNAL and EXTERNAL_SOCKET are not among
    // them and go through the checks below.
    val isProviderAllowRecord = providerType.isDemo || providerType == AUTOSTEER ||
            providerType == ASB || providerType == MOVING_ROVER || providerType == ASB_L2 || providerType == STEER_READY
    if (isProviderAllowRecord) {
        return true
    }

    val gpsDevice = lanviLinSettings.getGpsDevice()
    // POI and FIELD recording always work with INTERNAL and need the external-GPS feature for any
    // other provider; TRACK ignores the provider and needs premium AB_STRAIGHT.
    val hasFeature = when (recorderType) {
        RecorderType.POI -> {
            providerType == INTERNAL ||
                    ActiveFeaturesManagerBase.hasFeature(LanvilinFunction.FEATURE_RECORD_POI_EXTERNAL_GPS)
        }
        RecorderType.FIELD -> {
            providerType == INTERNAL ||
                    ActiveFeaturesManagerBase.hasFeature(LanvilinFunction.FEATURE_RECORD_FIELD_EXTERNAL_GPS)
        }
        RecorderType.TRACK -> ActiveFeaturesManagerBase.hasPremium(PackageFeature.AB_STRAIGHT)
    }
    // A held feature returns true here, and without a pattern a missing feature is final.
    if (hasFeature || pattern == null) {
        return hasFeature
    }
    // Example: TRACK without premium AB_STRAIGHT, on EXTERNAL_SOCKET with an AB_STRAIGHT pattern,
    // still returns true; the same call with any other pattern returns false.
    if (pattern.navPattern == NavPattern.AB_STRAIGHT) {
        if (providerType == INTERNAL || providerType == EXTERNAL_SOCKET ||
            gpsDevice == SelectGpsSourceFragment.NMEA_GPS_DEVICE
        ) {
            return true
        }
    }
    return false
}
