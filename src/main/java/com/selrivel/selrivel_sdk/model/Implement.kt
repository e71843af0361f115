/*
 * Gives the selectable implements numbers from 0 to 3 and turns an integer code back into its
 * constant.
 */
package com.selrivel.selrivel_sdk.model

enum class Implement(val value: Int) {
    NOT_SELECTED(0),
    CULTIVATOR(1),
    SEED_DRILL(2),
    ROTARY_TILLER(3);

    companion object {
        fun valueOf(value: Int): Implement {
            // Unknown codes throw IllegalArgumentException instead of returning NOT_SELECTED.
            return entries.find { it.value == value } ?: throw IllegalArgumentException("Unknown implement: $value")
        }
    }
}
