/*
 * Starts UXCam for the current user once an activity is available, passing the login and app
 * version code on to the UXCam setup.
 */
package com.lanvilin.gps_guidance.utils

import androidx.appcompat.app.AppCompatActivity
import com.lanvilin.gps_guidance.utils.uxcam.UxcamUtils
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.SystemInfo
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper

fun AppCompatActivity.initUxcam() {
    val uxcamAppKey = getString(R.string.uxcam_app_key)
    // A blank key stops here, so nothing reads the user database and UXCam is never set up.
    if (uxcamAppKey.isNullOrBlank()) return
    val user = UserDBHelper.getCurrentUser(contentResolver)
    val userLogin = user.login
    val appVersionCode = SystemInfo.getAppVersionCode(this, this.packageName)
    UxcamUtils.init(uxcamAppKey, userLogin, appVersionCode)
}
