/*
 * A Throwable that signals no saved device, with a fixed message.
 */
package com.lanvilin.domain.entity.error

class NoDeviceError : Throwable("No saved device")
