/*
 * Decides whether to start a UXCam session for a user and build, using the remote allow lists. If
 * the config is not yet loaded, it fetches first and decides in the callback. If the fetch fails,
 * nothing starts.
 */
package com.lanvilin.gps_guidance.utils.uxcam

import com.uxcam.UXCam

object UxcamUtils {

    fun init(
        appKey: String,
        userId: String,
        buildId: Int
    ) {
        if (UxcamRemoteConfig.isDataFetched()) {
            checkAndInit(appKey, userId, buildId)
        } else {
            UxcamRemoteConfig.fetchData { isConfigFetched ->
                if (isConfigFetched) {
                    checkAndInit(appKey, userId, buildId)
                }
            }
        }
    }

    /**
     * Recording starts only when the user check and the build check both pass.
     */
    internal fun checkAndInit(uxcamKey: String, appUserLogin: String, appBuild: Int) {
        if (isValidUser(appUserLogin) && isValidBuild(appBuild)) {
            initValid(uxcamKey, appUserLogin)
        }
    }

    private fun isValidUser(appUserLogin: String): Boolean {

        val loginsList = UxcamRemoteConfig.getLogins()

        // An empty list allows every user
        return loginsList.isEmpty() || loginsList.contains(appUserLogin)
    }

    /**
     * Unlike logins, an empty build list allows no build, so recording never starts.
     */
    private fun isValidBuild(appBuild: Int): Boolean {
        val buildsList = UxcamRemoteConfig.getBuilds()
        return buildsList.contains(appBuild)
    }

    /**
     * Multi-session mode and the user identity are set before startWithKey, so the first session
     * already carries them.
     */
    private fun initValid(uxcamKey: String, appUserLogin: String) {
        UXCam.setMultiSessionRecord(true)
        UXCam.setUserIdentity(appUserLogin)
        UXCam.startWithKey(uxcamKey)

    }

}
