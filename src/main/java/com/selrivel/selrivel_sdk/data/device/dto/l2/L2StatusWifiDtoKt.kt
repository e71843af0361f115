@file:JvmName("L2StatusWifiDtoKt")

package com.selrivel.selrivel_sdk.data.device.dto.l2

import com.selrivel.selrivel_sdk.model.WifiCredentials
import com.selrivel.selrivel_sdk.status_bit.StatusFlags

/** The receiver's status_flags hex word; decoding to bits is StatusFlags' job (see StatusFlags.L2). */
fun L2StatusFlagsDto.asExternalModel(): StatusFlags = StatusFlags(flags)

/** Wi-Fi network the receiver joins, as the receiver reports it. */
fun L2WifiCredentialsDto.asExternalModel() = WifiCredentials(ssid = ssid, password = password)
