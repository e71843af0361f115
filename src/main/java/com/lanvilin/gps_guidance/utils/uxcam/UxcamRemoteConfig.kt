/*
 * Reads screen recording rules from Firebase Remote Config: a JSON array of allowed logins and a
 * JSON array of allowed build numbers. Callers check isDataFetched first and call fetchData when
 * it is false, then read both lists.
 */
package com.lanvilin.gps_guidance.utils.uxcam

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson

object UxcamRemoteConfig {

    /**
     * Only this exact text counts as empty. "[ ]" passes the check, and Gson then parses it to an
     * empty list.
     */
    private const val EMPTY_JSON_ARRAY = "[]"
    private const val REMOTE_SCREEN_RECORDING_BUILDS = "remote_screen_recording_builds"
    private const val REMOTE_SCREEN_RECORDING_LOGINS = "remote_screen_recording_logins"

    /**
     * Passed to fetch as the cache lifetime in seconds, so a fetch within an hour may reuse cached
     * values.
     */
    private const val REMOTE_SCREEN_RECORDING_DATA_REMAIN_SEC = 3600L

    /**
     * True only when both keys hold something other than "[]", so a config with either list empty
     * is fetched again on every init.
     */
    fun isDataFetched(): Boolean {
        val defaultFirebaseRemoteConfig = getDefaultFirebaseRemoteConfig()

        return EMPTY_JSON_ARRAY != defaultFirebaseRemoteConfig.getString(REMOTE_SCREEN_RECORDING_LOGINS) &&
                EMPTY_JSON_ARRAY != defaultFirebaseRemoteConfig.getString(REMOTE_SCREEN_RECORDING_BUILDS)

    }

    fun fetchData(callback: (Boolean) -> Unit) {
        val defaultFirebaseRemoteConfig = getDefaultFirebaseRemoteConfig()
        defaultFirebaseRemoteConfig.fetch(REMOTE_SCREEN_RECORDING_DATA_REMAIN_SEC).addOnCompleteListener {
            if (it.isSuccessful) {
                // The callback gets true once activation completes, whether or not activation
                // itself succeeded.
                defaultFirebaseRemoteConfig.activate().addOnCompleteListener { callback.invoke(true) }
            } else {
                callback.invoke(false)
            }
        }
    }

    fun getLogins(): List<String> {
        val firebaseRemoteConfig = getDefaultFirebaseRemoteConfig()
        return getLogins(firebaseRemoteConfig)
    }

    /**
     * Parses the string as a JSON string array, so "[\"a\",\"b\"]" gives [a, b].
     */
    fun getLogins(remoteConfig: FirebaseRemoteConfig): List<String> {
        val loginsFromConfig = remoteConfig.getString(REMOTE_SCREEN_RECORDING_LOGINS)

        if (EMPTY_JSON_ARRAY == loginsFromConfig) {
            return emptyList()
        }

        return Gson().fromJson(loginsFromConfig, Array<String>::class.java).asList()
    }

    fun getBuilds(): List<Int> {
        val firebaseRemoteConfig = getDefaultFirebaseRemoteConfig()
        return getBuilds(firebaseRemoteConfig)
    }

    /**
     * "[101, 102]" parses to [101, 102]. Text that is not a JSON array makes Gson throw.
     */
    fun getBuilds(remoteConfig: FirebaseRemoteConfig): List<Int> {
        val prodBuilds = remoteConfig.getString(REMOTE_SCREEN_RECORDING_BUILDS)

        if (EMPTY_JSON_ARRAY == prodBuilds) {
            return emptyList()
        }

        return Gson().fromJson(prodBuilds, Array<Int>::class.java).toList()
    }

    private fun getDefaultFirebaseRemoteConfig(): FirebaseRemoteConfig {
        return FirebaseRemoteConfig.getInstance()
    }

}
