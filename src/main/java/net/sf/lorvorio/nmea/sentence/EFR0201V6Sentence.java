/*
 * Extends EFR0201Sentence with a DeviceGps module and an int hardware revision, plus bit flags
 * named for that revision.
 */
package net.sf.lorvorio.nmea.sentence;

import net.sf.lorvorio.nmea.util.efr.DeviceGps;

public interface EFR0201V6Sentence extends EFR0201Sentence {
    /**
     * Each flag is a single distinct bit, so flags combine with OR and are tested with AND. For
     * example, 0x01 | 0x20 gives 0x21, and 0x21 & FLAG_HW_REV_RATE_5HZ gives 0.
     */
    int FLAG_HW_REV_NAV_SYSTEM_GLONASS = 0x01;
    int FLAG_HW_REV_NAV_SYSTEM_BEIDOU = 0x02;
    int FLAG_HW_REV_RATE_5HZ = 0x10;
    int FLAG_HW_REV_RATE_10HZ = 0x20;
    int FLAG_HW_REV_PRECISION_TIME = 0x80;

    DeviceGps getModule();

    int getHardwareRevision();

    void setModule(DeviceGps module);

    void setHardwareRevision(int hardwareRevision);
}
