/*
 * Contract for a track builder fed one update per position, with heading, bearing, movement and
 * turn type, sight end and coverage settings. It also has setters for coverage building and the
 * implement-distanced flag, plus finish and pause calls.
 */
package com.lanvilin.gps_guidance.maps.model;

import com.lanvilin.gps_guidance.nav.MovementRecognition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Track interface
 */
interface ITrackBuilder {

    void update(LatLng position,
                LatLng heading,
                LatLng bearing,
                MovementRecognition.MoveType moveType,
                MovementRecognition.TurnType turnType,
                LatLng sightEnd,

                boolean buildCoverage,
                double coverageWidth,
                Integer coverageRelation);

    void setBuildCoverageEnabled(boolean value);

    void setImplementDistanced(Boolean distanced);

    void finish();

    void pause();
}
