/*
 * Extends TempRepository for TrackEntity and creates a nested TempTrackCoverageRepository from the
 * same Context when constructed. The private helpers do three jobs. One copies a track and gives
 * the copy its line from SpatialUtils.lineStringCopy and its coverage from the original. Another
 * takes the saved id and status from one entity onto another. The third turns a line's bounding
 * box into a comma-separated coordinate string.
 */
package com.lanvilin.gps_guidance.recorder.saver;

import android.content.Context;

import com.google.android.gms.maps.model.LatLngBounds;
import com.alvorix.lanvilin.db.entity.TrackCoverageEntity;
import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.maps.Utils;
import com.alvorix.lanvilin.spatial.SpatialUtils;
import com.vividsolutions.jts.geom.LineString;

import io.reactivex.Completable;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

@Deprecated
class TempTrackRepository extends TempRepository<TrackEntity> {

    /**
     * Built in the constructor with the same Context as this repository; since the class is
     * non-static and inner, each instance keeps a reference to its outer repository.
     */
    private final TempTrackCoverageRepository tempTrackCoverageRepository;

    TempTrackRepository(Context context){
        super(context);
        tempTrackCoverageRepository = new TempTrackCoverageRepository(context);
    }

    @Override
    Completable saveTempAll(List<TrackEntity> list) {
        throw new UnsupportedOperationException();
    }

    @Override
    Completable saveFinalAll(List<TrackEntity> list) {
        throw new UnsupportedOperationException();
    }

    @Override
    Completable removeAll(List<TrackEntity> list) {
        throw new UnsupportedOperationException();
    }

    @Override
    Completable remove(TrackEntity trackEntity) {
        return null;
    }


    private TrackEntity createTrackCopy(final TrackEntity track){
        // The copy constructor fills the copy first; the line and coverage are then set
        // explicitly, overriding whatever the copy constructor put in those two fields.
        TrackEntity trackCopy = new TrackEntity(track);
        LineString trackLineString = track.getTrack();
        LineString trackCopyLineString = SpatialUtils.lineStringCopy(trackLineString);
        trackCopy.setTrack(trackCopyLineString);
        trackCopy.setTrackCoverage(track.getTrackCoverage());
        return trackCopy;
    }


    private void updateSavedFields(final TrackEntity track, final TrackEntity map){
        // Only the id and status come from map; every other field of track is left as it was.
        track.setFoId(map.getFoId());
        track.setStatus(map.getStatus());
    }

    /**
     * Returns "minLon,minLat,maxLon,maxLat" taken from the southwest and northeast corners, or
     * null when Utils.envelopeToBounds returns null.
     */
    private String calculateBBOX(LineString lineString){
        LatLngBounds envelopeCoordinates = Utils.envelopeToBounds(lineString);
        String result = null;
        if (envelopeCoordinates != null){
            // Locale.US symbols keep a dot decimal separator on any device locale, so the commas
            // stay unambiguous; the pattern keeps at most seven fraction digits with no trailing
            // zeros, so 30.5 prints as 30.5 and 30.123456789 as 30.1234568.
            DecimalFormat decimalFormat = new DecimalFormat("#.#######", DecimalFormatSymbols.getInstance(Locale.US));
            result = String.format("%s,%s,%s,%s",
                    decimalFormat.format(envelopeCoordinates.southwest.longitude),
                    decimalFormat.format(envelopeCoordinates.southwest.latitude),
                    decimalFormat.format(envelopeCoordinates.northeast.longitude),
                    decimalFormat.format(envelopeCoordinates.northeast.latitude));
        }
        return result;
    }

    /**
     * Adds nothing to TempRepository but a Context constructor, fixing its entity type to
     * TrackCoverageEntity.
     */
    private class TempTrackCoverageRepository extends TempRepository<TrackCoverageEntity>{

        TempTrackCoverageRepository(Context context) {
            super(context);
        }
    }
}
