/*
 * Extends the error sentence with a DeviceError and an int error bit mask.
 */
package net.sf.lorvorio.nmea.sentence;

import net.sf.lorvorio.nmea.util.efr.DeviceError;

public interface EFRFC05Sentence extends EFRErrorSentence {
    /**
     * These flags are single bits in the mask. A mask of 0x03 sets both, and mask &
     * FLAG_GNSS_PORT_2_RATE_CHECK_FAILED is non-zero when the second is set.
     */
    int FLAG_GNSS_PORT_1_RATE_CHECK_FAILED = 0x01;
    int FLAG_GNSS_PORT_2_RATE_CHECK_FAILED = 0x02;

    DeviceError getDevice();

    int getErrorBitMask();

    void setDevice(DeviceError device);

    void setErrorBitMask(int errorBitMask);
}
