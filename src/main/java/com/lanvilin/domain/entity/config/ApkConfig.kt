/*
 * Immutable data record of an active flag, version code and URL string.
 */
package com.lanvilin.domain.entity.config

data class ApkConfig(val isActive: Boolean, val versionCode: Int, val url: String)
