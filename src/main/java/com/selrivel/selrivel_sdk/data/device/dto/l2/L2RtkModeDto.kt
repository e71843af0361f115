/*
 * Serializable payload holding one string RTK mode keyed rtk_mode, with no default.
 */
package com.selrivel.selrivel_sdk.data.device.dto.l2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class L2RtkModeDto(@SerialName("rtk_mode") val rtkMode: String)
