/*
 * Describes a firmware build with three int version parts, a build commit string, an int hardware
 * revision and a FirmwareSector value. Each field has a paired getter and setter.
 */
package net.sf.lorvorio.nmea.sentence;

import net.sf.lorvorio.nmea.util.efr.FirmwareSector;

public interface EFR0003Sentence extends EFRSentence {

    int getVersionMajor();

    int getVersionMinor();

    int getVersionSubMinor();

    String getBuildCommit();

    int getHardwareRevision();

    FirmwareSector getFirmwareSector();

    void setVersionMajor(int versionMajor);

    void setVersionMinor(int versionMinor);

    void setVersionSubMinor(int versionSubMinor);

    void setBuildCommit(String buildCommit);

    void setHardwareRevision(int hardwareRevision);

    void setFirmwareSector(FirmwareSector firmwareSector);

}
