/*
 * Lists the safety notes for the safety dialog, each with a type, an icon, and short and long
 * string resources. showLong is mutable state held on each shared constant and is toggled by row
 * clicks.
 */
package com.lanvilin.gps_guidance.ui.dialog.safety

import com.alvorix.lanvilin.R

enum class SafetyItem(
    val type: SafetyType,
    val icon: Int,
    val textShort: Int,
    val textLong: Int,
    var showLong: Boolean = false
) {
    /**
     * No constant passes showLong, so all start as false.
     */
    BIP(
        SafetyType.NUMBER,
        R.drawable.ic_autosteer_bip,
        R.string.safety_bip_short,
        R.string.safety_bip_long
    ),
    OBSTACLE(
        SafetyType.NUMBER,
        R.drawable.ic_safety_obstacle,
        R.string.safety_obstacle_short,
        R.string.safety_obstacle_long
    ),
    SPEED(
        SafetyType.NUMBER,
        R.drawable.ic_safety_speed,
        R.string.safety_speed_short,
        R.string.safety_speed_long
    ),
    CONTROL(
        SafetyType.NUMBER,
        R.drawable.ic_safety_control,
        R.string.safety_control_short,
        R.string.safety_control_long
    ),
    PUBLIC(
        SafetyType.NUMBER,
        R.drawable.ic_safety_public,
        R.string.safety_public_short,
        R.string.safety_public_long
    ),
    /**
     * -1 marks a missing icon and long text; these entries carry only their short text.
     */
    GENERAL(
        SafetyType.GENERAL,
        -1,
        R.string.safety_general_info,
        -1,
    ),
    GENERAL_1(
        SafetyType.POINT,
        -1,
        R.string.safety_general_info_1,
        -1,
    ),
    GENERAL_2(
        SafetyType.POINT,
        -1,
        R.string.safety_general_info_2,
        -1,
    )
}
