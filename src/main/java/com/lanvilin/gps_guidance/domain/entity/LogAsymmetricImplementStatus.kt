/*
 * Two-state enum recording whether an implement is logged as asymmetric or symmetric.
 */
package com.lanvilin.gps_guidance.domain.entity

enum class LogAsymmetricImplementStatus {
    ASYMMETRIC,
    SYMMETRIC
}
