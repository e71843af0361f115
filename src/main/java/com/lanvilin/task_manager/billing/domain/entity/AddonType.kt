/*
 * Addon types, found by name from an uppercased billing code.
 */
package com.lanvilin.task_manager.billing.domain.entity

enum class AddonType {
    SELRIVEL_SECTION_DISPLAY,
    SELRIVEL_STEER_READY
}
