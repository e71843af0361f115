/*
 * Chooses which repository query TramLineForNavigationUseCase uses to find a navigation tram line.
 */
package com.lanvilin.gps_guidance.domain.usecase.tramline

enum class TramLineLoadType {
    BY_ROUTE, BY_TRACK
}
