/*
 * Holds the installed version's code and name, plus nullable code and name for a new version.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

data class AppVersion(
    val currentVersionCode: Long,
    val currentVersionName: String,
    val newVersionCode: Long?,
    val newVersionName: String?
)
