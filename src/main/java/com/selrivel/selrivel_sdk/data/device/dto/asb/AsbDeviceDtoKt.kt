/*
 * Builds a Device from the serial number and passes the integer mode to DeviceType.valueOf.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.Device
import com.selrivel.model.DeviceType

internal fun AsbDeviceDto.asExternalModel(): Device = Device(serialNumber, DeviceType.valueOf(type))
