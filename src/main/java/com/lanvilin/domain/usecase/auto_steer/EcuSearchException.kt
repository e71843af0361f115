/*
 * Signals that an ECU search finished without finding any controller.
 */
package com.lanvilin.domain.usecase.auto_steer

class EcuSearchException : RuntimeException("Failed to find any ECU-controller")
