/*
 * Enumerates correction data formats passed to CorrectionDataReceiver.setCorrectionDataFormat.
 */
package mobi.lanvilin.device.correction;

public enum CorrectionDataFormat {
    UNKNOWN, RTCA, RTCM, RTCM_3, CMR, NOVATELX
}
