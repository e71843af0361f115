/*
 * Lists tilt states, keeping disabled apart from not available at all.
 */
package com.lanvilin.domain.entity.status

enum class TiltStateAbility {
    ENABLED,
    DISABLED,
    NOT_AVAILABLE,
}
