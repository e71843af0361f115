/*
 * Lists initialization stages; SectionControlHealthStatus parcels them by ordinal and reads
 * unknown ordinals as INITIALIZING.
 */
package com.selrivel.section_control.model

enum class SectionControlInitializingStatus {
    INITIALIZING,
    READY,
    ERROR,
}
