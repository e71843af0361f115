/*
 * Unchecked exception carrying the EngageSteerReject reason for a refused engage request, with the
 * enum constant's name as its message.
 */
package mobi.lanvilin.device.autosteer;

import mobi.lanvilin.device.steer.talratec.api.capi.reject.EngageSteerReject;

public class EngageSteeringException extends RuntimeException {

    private final EngageSteerReject rejectReason;

    public EngageSteeringException(EngageSteerReject rejectReason) {
        super(rejectReason.name());
        this.rejectReason = rejectReason;
    }

    public EngageSteerReject getRejectReason() {
        return rejectReason;
    }
}
