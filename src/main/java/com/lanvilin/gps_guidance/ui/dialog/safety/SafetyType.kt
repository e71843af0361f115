/*
 * Classifies each SafetyItem; five use NUMBER, two use POINT and one uses GENERAL.
 */
package com.lanvilin.gps_guidance.ui.dialog.safety

enum class SafetyType {
    NUMBER,
    POINT,
    GENERAL
}
