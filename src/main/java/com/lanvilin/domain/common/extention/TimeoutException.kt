/*
 * Unchecked exception with a fixed message, for a wait on an emission that timed out.
 */
package com.lanvilin.domain.common.extention

class TimeoutException : RuntimeException("Timed out waiting for emission")
