/*
 * Three-stage status with integer codes; fromCode returns null for any unlisted code.
 */
package com.lanvilin.domain.entity.wheel

enum class AsbSduState(val value: Int){
    NOT_APPLIED(0),
    IN_PROGRESS(1),
    APPLIED(2);

    companion object{
        fun fromCode(code: Int): AsbSduState?{
            return AsbSduState.values().find { it.value == code }
        }
    }
}
