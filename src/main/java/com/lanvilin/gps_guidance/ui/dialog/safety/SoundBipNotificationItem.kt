/*
 * Lists the sound and voice alerts, each with an icon, a label, a preference key and an on/off
 * value. value is read from lanviLinSettings once, when the enum class is first initialized. value
 * and defValue are vars on shared constants, so a change is seen by every user of the enum.
 */
package com.lanvilin.gps_guidance.ui.dialog.safety

import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.lanviLinSettings

enum class SoundBipNotificationItem(
    val icon: Int,
    val bipName: Int,
    val prefName: String,
    var value: Boolean,
    var defValue: Boolean
) {
    /**
     * For the getPref entries, the same true is both the default argument and defValue.
     */
    DEVIATION(
        R.drawable.ic_deviation_voice_alerts,
        R.string.deviation_voice_alert,
        "app_sound",
        lanviLinSettings.getPref("app_sound", true),
        true
    ),
    ACCURACY(
        R.drawable.ic_accuracy_sound_voice_alerts,
        R.string.actor_accuracy,
        "app_voice",
        lanviLinSettings.getPref("app_voice", true),
        true
    ),
    IMPLEMENT_LIFTED(
        R.drawable.ic_implement_sound_voice_alerts,
        R.string.implement_lifted_voice_alert,
        "IMPLEMENT_STATUS_SOUND_ALERT",
        lanviLinSettings.getPref("IMPLEMENT_STATUS_SOUND_ALERT", true),
        true
    ),
    /**
     * Its value comes from a dedicated getter instead of getPref, and its defValue is false.
     */
    FIELD_BOUNDARY(
        R.drawable.ic_boundary_sound_voice_alerts,
        R.string.field_boundary, "FIELD_BOUNDARY_ALERT",
        lanviLinSettings.getFieldBoundaryAlert(),
        false
    ),
    AUTOSTEER_SOUNDS(
        R.drawable.ic_autosteer_sound_alerts,
        R.string.autosteer_sound_voice_alert,
        "AUTOSTEER_BIP_SOUND_ALERT",
        lanviLinSettings.getPref("AUTOSTEER_BIP_SOUND_ALERT", true),
        true
    ),
    AUTOSTEER_VOICE_SOUNDS(
        R.drawable.ic_autosteer_voice_alerts,
        R.string.autosteer_voice_voice_alert,
        "AUTOSTEER_VOICE_SOUND_ALERT",
        lanviLinSettings.getPref("AUTOSTEER_VOICE_SOUND_ALERT", true),
        true
    ),
}
