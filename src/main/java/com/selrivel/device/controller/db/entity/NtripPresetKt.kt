/*
 * Holds a private comma separator constant visible only within this file.
 */
@file:JvmName("NtripPresetKt")

package com.selrivel.device.controller.db.entity

private const val SEPARATOR = ","
