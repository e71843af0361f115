/*
 * Exception carrying a required caller-supplied message, which the override makes non-null.
 */
package com.lanvilin.domain.common.exceptions

class AdjustParamException(override val message: String): Exception()
