/*
 * Sends broadcasts to the COJAIL_PACKAGE package, but only while the COJAIL_SYNC_MODE preference
 * is true; the preference is read again on every call. sendTrackUpdate uses a FieldIntentAction
 * name as the intent action, puts the task id in the SELRIVEL_DATA extra and shows a long toast.
 * sendFieldJson sends the field GeoJSON string in SELRIVEL_DATA under SELRIVEL_FIELD_JSON_ACTION,
 * adding a fixed marker extra. When sync mode is off, neither method does anything.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.cojail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import com.alvorix.lanvilin.lanviLinSettings
import kotlin.jvm.JvmStatic

object CojailSender {

    const val FIELD_GEO_JSON_ACTION = "field_geo_json_action"
    const val SELRIVEL_DATA = "selrivel_data"
    const val COJAIL_PACKAGE = "org.qtproject.example"
    const val SELRIVEL_FIELD_JSON_ACTION = "com.lanvilin.SELRIVEL"

    @JvmStatic
    fun sendTrackUpdate(activity: Context, fieldIntentAction: FieldIntentAction, cojailTaskId: String?) {
        val isCojail = lanviLinSettings.getPref("COJAIL_SYNC_MODE", false)
        if (isCojail) {
            val intent = Intent()
            intent.`package` = COJAIL_PACKAGE
            // The enum constant name becomes the action string; for example, TRACK_PAUSE is sent
            // as the action "TRACK_PAUSE".
            intent.action = fieldIntentAction.name
            intent.putExtra(SELRIVEL_DATA, cojailTaskId)
            activity.sendBroadcast(intent)
            Toast.makeText(
                activity,
                "${fieldIntentAction.name}; cojailTaskId='$cojailTaskId' ",
                Toast.LENGTH_LONG
            ).show()
            Log.d("CojailSender", "$cojailTaskId = $fieldIntentAction")
        }
    }

    fun sendFieldJson(activity: Activity, fieldGeoJson: String) {
        val isCojail = lanviLinSettings.getPref("COJAIL_SYNC_MODE", false)
        if (isCojail) {
            val intent = Intent()
            intent.`package` = COJAIL_PACKAGE
            intent.action = SELRIVEL_FIELD_JSON_ACTION
            intent.putExtra(SELRIVEL_DATA, fieldGeoJson)
            // This marker is a literal string that matches FieldIntentAction.SYNC_FIELD's name; it
            // is not read from the enum.
            intent.putExtra(FIELD_GEO_JSON_ACTION, "SYNC_FIELD")
            activity.sendBroadcast(intent)
            Log.d("CojailSender", "SYNC_FIELD = $fieldGeoJson")
        }
    }
}
