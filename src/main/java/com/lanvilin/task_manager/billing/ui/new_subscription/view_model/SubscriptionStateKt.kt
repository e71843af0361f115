/*
 * Provides helpers for the subscription view model. Two functions turn a package's start and end
 * timestamps, in milliseconds, into a progress ratio and a package type. Extension functions map
 * each addon type and paid package type to a drawable or string resource id. The when expressions
 * have no else branch, so a new enum constant must be mapped here before the code compiles.
 */
package com.lanvilin.task_manager.billing.ui.new_subscription.view_model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.lanvilin.task_manager.billing.domain.entity.AddonType
import com.lanvilin.task_manager.billing.domain.entity.PackageSubscriptionType
import com.alvorix.lanvilin.R
import java.util.concurrent.TimeUnit

fun getSubscriptionProgress(startData: Long, endDate: Long, daysLeft: Int): Float {
    // TimeUnit.convert truncates, so a span of 30.9 days counts as 30.
    val serviceDays = TimeUnit.DAYS.convert(endDate - startData, TimeUnit.MILLISECONDS)
    // A 30-day span with 15 days left gives 0.5. A span under one day counts as 0 days, so the
    // result is Infinity, or NaN when daysLeft is also 0.
    return daysLeft.toFloat() / serviceDays
}

fun getPremiumPackageType(startData: Long, endDate: Long): SubscriptionPackageType {
    TimeUnit.DAYS.convert(endDate - startData, TimeUnit.MILLISECONDS)
    // Every premium period is reported as the trial premium package
    return SubscriptionPackageType.TRIAL_PREMIUM
}

@DrawableRes
internal fun AddonType.getAddonIcon() = when (this) {
    AddonType.SELRIVEL_SECTION_DISPLAY -> R.drawable.ic_addon_imlement_display
    AddonType.SELRIVEL_STEER_READY -> R.drawable.ic_addon_steer_ready
}

@StringRes
internal fun AddonType.getAddonName() = when (this) {
    AddonType.SELRIVEL_SECTION_DISPLAY -> R.string.implement_section_display_addon_name
    AddonType.SELRIVEL_STEER_READY -> R.string.steer_ready_addon_name
}

@StringRes
internal fun AddonType.getAddonDescription() = when (this) {
    AddonType.SELRIVEL_SECTION_DISPLAY -> R.string.implement_section_display_addon_description
    AddonType.SELRIVEL_STEER_READY -> R.string.steer_ready_addon_description
}

@StringRes
internal fun PackageSubscriptionType.getPaidPackageName() = when (this) {
    // Both basic types share one name resource.
    PackageSubscriptionType.SELRIVEL_BASIC,
    PackageSubscriptionType.TAFE_BASIC -> R.string.basic
    PackageSubscriptionType.FIELD_GUIDANCE_LICENSE -> R.string.common_premium
    PackageSubscriptionType.TAFE_PS_PRO -> R.string.tafe_ps_pro_name
    PackageSubscriptionType.TAFE_PS_ADV -> R.string.tafe_ps_advanced_name
}

@StringRes
internal fun PackageSubscriptionType.getPaidPackageShortName() = when (this) {
    PackageSubscriptionType.SELRIVEL_BASIC,
    PackageSubscriptionType.TAFE_BASIC -> R.string.basic
    PackageSubscriptionType.FIELD_GUIDANCE_LICENSE -> R.string.common_premium
    // Only the pro and advanced types have separate short names; the others return the same ids as
    // getPaidPackageName.
    PackageSubscriptionType.TAFE_PS_PRO -> R.string.tafe_ps_pro_name_short
    PackageSubscriptionType.TAFE_PS_ADV -> R.string.tafe_ps_advanced_name_short
}

@StringRes
internal fun PackageSubscriptionType.getPaidPackageDescription() = when (this) {
    PackageSubscriptionType.SELRIVEL_BASIC,
    PackageSubscriptionType.TAFE_BASIC -> R.string.basic_desc_3
    // Same resource as the first entry of SubscriptionState.availableFeatures.
    PackageSubscriptionType.FIELD_GUIDANCE_LICENSE -> R.string.pay_desc_1
    PackageSubscriptionType.TAFE_PS_PRO -> R.string.tafe_ps_pro_desc
    PackageSubscriptionType.TAFE_PS_ADV -> R.string.tafe_ps_advanced_desc
}
