/*
 * Runtime exception with a fixed message for a controller search that finds none.
 */
package com.lanvilin.domain.usecase.controller

class ControllerScanException : RuntimeException("Failed to find any controller")
