/*
 * Adds a RecentTracksModel_, configured by the caller's builder lambda, to an Epoxy
 * ModelCollector.
 */
package com.lanvilin.gps_guidance.presenter.adapters.track.recent_tracks

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.recentTracks(modelInitializer:RecentTracksModelBuilder.() -> Unit) {
    add(RecentTracksModel_().apply(modelInitializer))
}
