/*
 * Unchecked exception carrying the RejectGuideData reason for refused guidance data, with the enum
 * constant's name as its message.
 */
package mobi.lanvilin.device.autosteer;

import mobi.lanvilin.device.steer.talratec.api.capi.reject.RejectGuideData;

public class GuideDataException extends RuntimeException {

    private final RejectGuideData rejectReason;

    public GuideDataException(RejectGuideData rejectReason) {
        super(rejectReason.name());
        this.rejectReason = rejectReason;
    }

    public RejectGuideData getRejectReason() {
        return rejectReason;
    }
}
