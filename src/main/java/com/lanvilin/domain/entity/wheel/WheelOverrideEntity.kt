/*
 * Serializable wrapper around a single integer wheel override value.
 */
package com.lanvilin.domain.entity.wheel

import java.io.Serializable

data class WheelOverrideEntity(val value: Int) : Serializable
