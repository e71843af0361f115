package com.lanvilin.ui.extensions

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.lanvilin.core.ui.R
import com.lanvilin.ui.common.Constants

/**
 * Opens the device settings of the toolbox app for the given device, where its firmware is updated.
 */
fun Context.startToolboxSettingUpdate(deviceIp: String, deviceId: String, deviceType: String) {
    startToolbox(
        Uri.parse(Constants.SELRIVEL_TOOLBOX_SETTINGS_DEVICES).buildUpon()
            .appendQueryParameter("ip", deviceIp)
            .appendQueryParameter("id", deviceId)
            .appendQueryParameter("type", deviceType)
            .build()
    )
}

/**
 * When the toolbox app is not installed, its store page is opened instead.
 */
private fun Context.startToolbox(deepLink: Uri) {
    try {
        startActivity(
            Intent(Intent.ACTION_VIEW, deepLink)
                .setPackage(Constants.SELRIVEL_TOOLBOX_PACKAGE_NAME)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    } catch (e: ActivityNotFoundException) {
        try {
            startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Constants.SELRIVEL_TOOLBOX_PACKAGE_NAME))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } catch (e: ActivityNotFoundException) {
            toast(R.string.common_generic_error)
        }
    }
}
