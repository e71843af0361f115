/*
 * Exception whose non-null message comes straight from the constructor argument.
 */
package com.lanvilin.domain.common.exceptions

class FirmwareException(override val message: String): Exception()
