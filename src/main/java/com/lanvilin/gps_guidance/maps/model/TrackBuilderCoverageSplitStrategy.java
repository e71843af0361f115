/*
 * Decides when a coverage track should be split from successive move and turn classifications.
 * onMovementTypeChanged latches needToSplit and records the point where movement changed; a caller
 * checks isNeedToSplit, reads getSplitPoint and calls split to clear the latch.
 */
package com.lanvilin.gps_guidance.maps.model;

import com.lanvilin.gps_guidance.nav.MovementRecognition;
import com.google.android.gms.maps.model.LatLng;

public class TrackBuilderCoverageSplitStrategy {

    private LatLng recognitionPoint;
    private boolean needToSplit;
    private MovementRecognition.MoveType moveType;
    private MovementRecognition.TurnType turnType;

    public void onMovementTypeChanged(MovementRecognition.MoveType moveType, MovementRecognition.TurnType turnType,
            LatLng point, boolean force) {
        if (this.moveType != moveType || this.turnType != turnType) {
            // Splits only when both previous values are known and either a non-STILL move type
            // differs from the last, or turning starts after straight; needToSplit is not cleared
            // here.
            if (this.moveType != null && this.turnType != null &&
                    (((moveType != MovementRecognition.MoveType.STILL && this.moveType != moveType)
                            || (this.turnType == MovementRecognition.TurnType.STRAIGHT
                            && turnType != MovementRecognition.TurnType.STRAIGHT)))) {
                needToSplit = true;
                recognitionPoint = point;
            } else {
                recognitionPoint = null;
            }
            // STILL is never stored, so stopping and resuming the same move type does not split.
            if (moveType != MovementRecognition.MoveType.STILL) this.moveType = moveType;
            this.turnType = turnType;
        } else if (force) {
            recognitionPoint = point;
        }
    }

    public boolean isNeedToSplit() {
        return needToSplit;
    }

    public LatLng getSplitPoint() {
        return recognitionPoint;
    }

    public MovementRecognition.TurnType getTurnType() {
        return turnType;
    }

    public void split() {
        needToSplit = false;
    }
}
