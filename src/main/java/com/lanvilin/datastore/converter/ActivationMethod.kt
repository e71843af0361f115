package com.lanvilin.datastore.converter

/**
 * Stored by name through SelriVelConverter, so renaming a constant breaks reading existing rows.
 */
enum class ActivationMethod {
    CUSTOMER,
    DEALER,
    PRODUCTION
}
