/*
 * Serializable payload whose single integer field is serialized under the key rs232_a_baud.
 */
package com.selrivel.selrivel_sdk.data.device.dto.l2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class L2Rs232Dto(@SerialName("rs232_a_baud") val baudRate: Int)
