/*
 * Two-state enum marking a logged implement as standard or reversible.
 */
package com.lanvilin.gps_guidance.domain.entity

enum class LogReversibleImplement {
    STANDARD,
    REVERSIBLE
}
