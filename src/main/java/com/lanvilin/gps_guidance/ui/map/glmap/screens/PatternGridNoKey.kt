/*
 * A function that ignores its argument and always returns null.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.screens

object PatternGridNoKey : Function1<Any?, Any?> {
    override fun invoke(index: Any?): Unit? {
        return null
    }
}
