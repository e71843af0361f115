package com.lanvilin.datastore.converter

/**
 * Stored by name through SelriVelConverter, so renaming a constant makes valueOf fail on existing
 * rows.
 */
enum class EquipmentLifecycleStage {
    FACTORY_NEW,
    FACTORY_TESTED,
    FACTORY_RMA,
    FACTORY_REPARIED,
    WAREHOUSE_NEW,
    WAREHOUSE_ORDERED,
    WAREHOUSE_RETURNED,
    WAREHOUSE_REFURBISHED,
    CLIENT_NEW,
    CLIENT_CONFIGURED,
    CLIENT_ISSUE
}
