/*
 * Two travel directions; each constant overrides opposite() to return the other, so calling it
 * twice gives back the original.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer

enum class RouteDirection {
    FORWARD {
        override fun opposite(): RouteDirection {
            return BACKWARD
        }
    },
    BACKWARD {
        override fun opposite(): RouteDirection {
            return FORWARD
        }
    };

    abstract fun opposite(): RouteDirection
}
