/*
 * Defines a throwable type that takes no arguments and passes a fixed message to Throwable.
 */
package com.lanvilin.domain.usecase

class NotSupportException: Throwable("")
