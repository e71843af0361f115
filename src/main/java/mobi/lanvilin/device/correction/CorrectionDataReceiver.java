/*
 * Sink that takes raw correction bytes and their declared format.
 */
package mobi.lanvilin.device.correction;

public interface CorrectionDataReceiver {
    void acceptCorrectionData(byte[] data);

    void setCorrectionDataFormat(CorrectionDataFormat format);
}
