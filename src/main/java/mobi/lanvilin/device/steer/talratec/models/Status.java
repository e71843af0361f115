/*
 * Keeps the latest connection stage, steering status and raw GPS position for a device, starting
 * as NotConnected with no steering status or position. The two change-reporting setters return
 * true only when the stored value actually changes, so callers can react to transitions, while
 * setCAPIPosition always overwrites. Steering and GPS getters return null until the first matching
 * update arrives.
 */
package mobi.lanvilin.device.steer.talratec.models;

import mobi.lanvilin.device.steer.talratec.api.capi.gps.CAPIGPSPosition;
import mobi.lanvilin.device.steer.talratec.api.capi.status.AutoSteerMode;
import mobi.lanvilin.device.steer.talratec.api.capi.status.AutoSteerStatus;
import mobi.lanvilin.device.steer.talratec.api.capi.status.SteeringStatus;

public class Status {

    private ConnectionStatus connectionStatus = ConnectionStatus.NotConnected;

    private SteeringStatus lastSteeringStatus;
    private CAPIGPSPosition capiPosition;

    public ConnectionStatus getConnectionStatus() {
        return connectionStatus;
    }

    /**
     * Enum constants compare by identity; e.g. setting Connected twice in a row returns true, then
     * false.
     */
    public boolean setConnectionStatus(ConnectionStatus status) {
        if (connectionStatus != status) {
            connectionStatus = status;
            return true;
        } else {
            return false;
        }

    }

    public void getSteeringDiagnostics() {
        throw new UnsupportedOperationException("Not implemented");
    }

    public void getGPSDiagnostics() {
        throw new UnsupportedOperationException("Not implemented");
    }

    // Returns null until a steering status has been received
    public AutoSteerStatus getSteeringStatus() {
        if (lastSteeringStatus == null) {
            return null;
        } else {
            return lastSteeringStatus.getStatus_();
        }
    }

    public SteeringStatus getSteeringStatusDetailed() {
        return lastSteeringStatus;
    }

    /**
     * Like getSteeringStatus, this returns null until a steering status has been stored.
     */
    public AutoSteerMode getMode() {
        if (lastSteeringStatus == null) return null;
        return lastSteeringStatus.getMode_();
    }

    /**
     * Change is judged by SteeringStatus.equals, so an equal but new instance is not stored and
     * false is returned; a null argument throws NullPointerException because equals is called on
     * it.
     */
    public boolean setSteeringStatus(SteeringStatus status) {

        if (!status.equals(lastSteeringStatus)) {
            lastSteeringStatus = status;
            return true;
        } else {
            return false;
        }

    }

    public CAPIGPSPosition getCAPIPosition() {
        return capiPosition;
    }

    /**
     * A new GPSPosition is built on every call, so edits to the returned object are not kept here.
     */
    public GPSPosition getGpsPosition() {
        if (capiPosition == null) return null;
        return new GPSPosition(capiPosition);
    }

    public void setCAPIPosition(CAPIGPSPosition capiPosition) {
        this.capiPosition = capiPosition;
    }

    @Override
    public String toString() {
        return "Status{" +
                "connectionStatus=" + connectionStatus +
                ", lastSteeringStatus=" + lastSteeringStatus +
                ", capiPosition=" + capiPosition +
                '}';
    }
}
