/*
 * Classifies a stream of GPS fixes into a movement state (still, forward, backward) and a turn
 * state (straight, left, right). Each onLocationChanged call appends one step to a sliding buffer,
 * holding the distance, bearing and bearing change from the previous fix. It then derives both
 * states from recent speed and from how the newest bearing change departs from the buffer's
 * average. A direction flip is held in pendingMoveType and applied when a still vehicle starts
 * moving again. The buffer loses one entry per call once its summed length reaches
 * recognitionLength.
 */
package com.lanvilin.gps_guidance.nav;

import android.location.Location;

import com.selrivel.nmea_parser.nmea.model.MovementDirection;
import com.selrivel.nmea_parser.provider.event.efr.PurePursuitEvent;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.lanviLinHelper;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.maps.Utils;

import java.util.LinkedList;

public class MovementRecognition {
    private static final double MOVEMENT_DETECTION_MIN_DISTANCE = 1.0;
    private static final double STILL_DETECTION_MAX_SPEED_M_PER_SEC = 0.4;
    private static final double TURN_DETECTION_MIN_ANGLE = 15.0;
    private static final int REVERSE_DETECTION_MIN_ANGLE = 135;
    private static final int RECOGNITION_SEGMENT_LENGTH = 10;
    /**
     * Width of the still-detection window in the milliseconds of Location.getTime(); only entries
     * this recent count toward the speed estimate.
     */
    private static final long STILL_DETECTION_TIME = 5000;

    private MoveType moveType;
    private TurnType turnType;
    private LatLng prevPoint;
    private LatLng recognitionPoint;
    private LinkedList<MovementInfo> movementBuffer;
    /**
     * Length at which the oldest buffer entry is dropped; 10 until setVehicleWidth replaces it.
     */
    private double recognitionLength = RECOGNITION_SEGMENT_LENGTH;
    private float prevBearing;
    /**
     * Direction adopted when leaving STILL; reversal detection and negative speed change it, so a
     * stop followed by a reversal resumes in the opposite direction.
     */
    private MoveType pendingMoveType = MoveType.MOVE_FORWARD;
    private boolean reverseMovementRecognition;

    public MovementRecognition() {
        reverseMovementRecognition = lanviLinSettings.getReverseMovementRecognition();
        moveType = MoveType.STILL;
        turnType = TurnType.STRAIGHT;
        movementBuffer = new LinkedList<>();
    }

    /**
     * The first fix only seeds prevPoint, since a step needs two points. prevBearing starts at 0,
     * so the second fix's deviation is its bearing measured against 0.
     */
    public void onLocationChanged(Location location) {
        LatLng point = lanviLinHelper.locationToLatLng(location);

        if (prevPoint == null) {
            prevPoint = point;
            prevBearing = 0;
            return;
        }

        float[] distanceBearing = Utils.distanceBearingBetween(prevPoint, point);
        // Signed heading change relative to the previous step; positive values are later read as
        // turning right.
        float trajectoryDeviationAngle = (float) Utils.angleDelta(distanceBearing[1], prevBearing);
        prevBearing = distanceBearing[1];

        movementBuffer.add(new MovementInfo(point, distanceBearing[0], distanceBearing[1],
                location.getTime(), trajectoryDeviationAngle));

        MoveType currentMoveType = moveType;
        TurnType currentTurnType = turnType;


        // still detection
        MovementInfo lastInfo = movementBuffer.getLast();
        // One pass gathers the buffer's total length, the sum of deviations of every entry but the
        // newest (the turn baseline), and the distance inside the still window with the timestamp
        // of its oldest entry.
        float movingDistance = 0;
        long faststopIndex = 0;
        float totalDistance = 0;
        float sum = 0;
        for (MovementInfo info : movementBuffer) {
            totalDistance += info.distance;
            if (info != lastInfo) {
                sum += info.trajectoryDeviationAngle;
            }

            if (location.getTime() - info.timestamp <= STILL_DETECTION_TIME) {
                movingDistance += info.distance;
                if (faststopIndex == 0) {
                    faststopIndex = info.timestamp;
                }
            }
        }
        // Distance over elapsed milliseconds times 1000, e.g. 1.5 over 5000 ms gives 0.3, below
        // 0.4, so STILL. If only the newest entry lies in the window the elapsed time is 0; the
        // float result is infinity or NaN and fails the test.
        if (faststopIndex != 0
                && movingDistance / (location.getTime() - faststopIndex) * 1000 < STILL_DETECTION_MAX_SPEED_M_PER_SEC) {
            currentMoveType = MoveType.STILL;
            currentTurnType = TurnType.STRAIGHT;
            // A near-reversal of heading while stopped prepares the opposite of the last committed
            // direction for the next start.
            if (Math.abs(trajectoryDeviationAngle) > REVERSE_DETECTION_MIN_ANGLE) {
                pendingMoveType = moveType == MoveType.MOVE_FORWARD
                        ? MoveType.MOVE_BACKWARD : MoveType.MOVE_FORWARD;
            }
        } else if (totalDistance > MOVEMENT_DETECTION_MIN_DISTANCE) {
            if (currentMoveType == MoveType.STILL) {
                currentMoveType = pendingMoveType;
            }

            // Average deviation of the older entries; the delta is how far the newest step departs
            // from it. E.g. an average of 2 and a newest of 20 give about 18, above 15, so
            // TURN_RIGHT.
            sum /= movementBuffer.size() - 1;
            double turnAverageAngleDelta = Utils.angleDelta(lastInfo.trajectoryDeviationAngle, sum);
            double absTurnAngle = Math.abs((turnAverageAngleDelta));

            // Deltas between 7.5 and 15 match no branch, so the previous turn type is kept.
            if (absTurnAngle <= TURN_DETECTION_MIN_ANGLE / 2) {
                currentTurnType = TurnType.STRAIGHT;
            } else if (absTurnAngle > REVERSE_DETECTION_MIN_ANGLE && movementBuffer.size() > 2) {
                pendingMoveType = moveType == MoveType.MOVE_FORWARD
                        ? MoveType.MOVE_BACKWARD : MoveType.MOVE_FORWARD;
                currentTurnType = TurnType.STRAIGHT;
                currentMoveType = MoveType.STILL;
                movementBuffer.clear();
            } else if (turnAverageAngleDelta > TURN_DETECTION_MIN_ANGLE) {
                if (currentTurnType == TurnType.STRAIGHT) {
                    currentTurnType = TurnType.TURN_RIGHT;
                }
            } else if (turnAverageAngleDelta < -TURN_DETECTION_MIN_ANGLE) {
                if (currentTurnType == TurnType.STRAIGHT) {
                    currentTurnType = TurnType.TURN_LEFT;
                }
            }

            // a pure pursuit event attached to the location overrides the detected direction
            final PurePursuitEvent pathDescriptor = location.getExtras() == null ? null
                    : (PurePursuitEvent) location.getExtras().getSerializable("arg.pure_pursuit");
            if (pathDescriptor != null) {
                currentMoveType = MoveType.valueOf(pathDescriptor.getMovementDirection());
            }

            // When a turn has just begun, the oldest buffered point is reported; otherwise the
            // newest.
            if (this.turnType == TurnType.STRAIGHT && currentTurnType != TurnType.STRAIGHT) {
                recognitionPoint = movementBuffer.get(0).point;
            } else {
                recognitionPoint = lastInfo.point;
            }
        }

        // negative speed marks backward movement
        if (location.getSpeed() < 0 && currentMoveType != MoveType.MOVE_BACKWARD) {
            pendingMoveType = MoveType.MOVE_BACKWARD;
        }

        // At most one entry goes per fix and at least three remain, so the buffer shrinks
        // gradually.
        if (movementBuffer.size() > 2 && calcDistanceSum() >= recognitionLength) {
            movementBuffer.removeFirst();
        }

        moveType = currentMoveType;
        turnType = currentTurnType;
        prevPoint = point;
    }


    public double calcDistanceSum() {
        double sum = 0;
        for(MovementInfo info : movementBuffer) {
            sum += info.distance;
        }
        return sum;
    }

    public MoveType getMoveType() {
        return moveType;
    }

    public TurnType getTurnType() {
        return turnType;
    }

    public LatLng getRecognitionPoint() {
        return recognitionPoint;
    }

    /**
     * E.g. a width of 3 gives 3.9 with reverse recognition on and 1 with it off.
     */
    public void setVehicleWidth(double vehicleWidth) {
        if (reverseMovementRecognition) {
            recognitionLength = vehicleWidth * 1.3;
        } else {
            recognitionLength = vehicleWidth / 3;
        }
    }

    /**
     * Reports backward motion only when reverse recognition is enabled.
     */
    public boolean isReverse() {
        return reverseMovementRecognition && moveType == MoveType.MOVE_BACKWARD;
    }

    /**
     * Also sets the pending direction, so a later stop and start keeps the forced direction.
     */
    public void setReverse(boolean reverse) {
        if (reverse) {
            moveType = MoveType.MOVE_BACKWARD;
            pendingMoveType = MoveType.MOVE_BACKWARD;
        } else {
            moveType = MoveType.MOVE_FORWARD;
            pendingMoveType = MoveType.MOVE_FORWARD;
        }
    }

    public void setReverseMovementRecognition(boolean reverseMovementRecognition) {
        this.reverseMovementRecognition = reverseMovementRecognition;
    }

    public enum TurnType {
        STRAIGHT, TURN_LEFT, TURN_RIGHT;
    }

    public enum MoveType {
        STILL, MOVE_FORWARD, MOVE_BACKWARD;

        public static MoveType valueOf(MovementDirection direction) {
            switch (direction) {
                case MOVEMENT_STAND_STILL:
                    return STILL;
                case MOVEMENT_BACKWARD:
                    return MOVE_BACKWARD;
                case MOVEMENT_FORWARD:
                    return MOVE_FORWARD;
            }
            throw new IncompatibleClassChangeError();
        }
    }

    private class MovementInfo {
        public final LatLng point;
        public final float distance;
        public final float bearing;
        public final long timestamp;
        public final float trajectoryDeviationAngle;

        private MovementInfo(LatLng point, float distance, float bearing, long timestamp,
                             float trajectoryDeviationAngle) {
            this.point = point;
            this.distance = distance;
            this.bearing = bearing;
            this.timestamp = timestamp;
            this.trajectoryDeviationAngle = trajectoryDeviationAngle;
        }
    }
}
