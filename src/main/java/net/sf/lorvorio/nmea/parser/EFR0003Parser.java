/*
 * Reads and writes the fields of an EFR sentence of type 0003 by fixed index through EFRParser
 * accessors. These are three version numbers as ints, a firmware sector as a single character
 * mapped through FirmwareSector, a build commit as text and a hardware revision as hex.
 */
package net.sf.lorvorio.nmea.parser;

import net.sf.lorvorio.nmea.sentence.EFR0003Sentence;
import net.sf.lorvorio.nmea.sentence.TalkerId;
import net.sf.lorvorio.nmea.util.efr.FirmwareSector;

/**
 * EFR0003 sentence parser.
 *
 */

public class EFR0003Parser extends EFRParser implements EFR0003Sentence {

    /**
     * Indices 4 through 9 make six fields, matching the count passed by the empty-sentence
     * constructor.
     */
    protected static int VERSION_MAJOR = 4;
    protected static int VERSION_MINOR = 5;
    protected static int VERSION_SUB_MINOR = 6;
    protected static int FIRMWARE_SECTOR = 7;
    protected static int BUILD_COMMIT = 8;
    protected static int HARDWARE_REVISION = 9;

    /**
     * Create a new EFR0003 sentence parser.
     *
     * @param nmea Nmea sentence 
     */
    public EFR0003Parser(String nmea) {
        super(nmea);
    }

    /**
     * Creates an empty EFR0003 sentence.
     *
     * @param id Talker id
     */
    public EFR0003Parser(TalkerId id) {
        super(id, "0003", 6);
    }


    @Override
    public int getVersionMajor() {
        return getIntValue(VERSION_MAJOR);
    }

    @Override
    public int getVersionMinor() {
        return getIntValue(VERSION_MINOR);
    }

    @Override
    public int getVersionSubMinor() {
        return getIntValue(VERSION_SUB_MINOR);
    }

    @Override
    public FirmwareSector getFirmwareSector() {
        // The sector is stored as one character, not an int, and converted with
        // FirmwareSector.valueOf.
        return FirmwareSector.valueOf(getCharValue(FIRMWARE_SECTOR));
    }

    @Override
    public String getBuildCommit() {
        return getStringValue(BUILD_COMMIT);
    }

    @Override
    public int getHardwareRevision() {
        // The hex field is read as a long and narrowed to int, so values above the int range lose
        // their high bits.
        return (int) getHexValue(HARDWARE_REVISION);
    }


    @Override
    public void setVersionMajor(int major) {
        setIntValue(VERSION_MAJOR, major);
    }

    @Override
    public void setVersionMinor(int minor) {
        setIntValue(VERSION_MINOR, minor);
    }

    @Override
    public void setVersionSubMinor(int subMinor) {
        setIntValue(VERSION_SUB_MINOR, subMinor);
    }

    @Override
    public void setFirmwareSector(FirmwareSector firmwareSector) {
        // Writes toChar, the inverse of the valueOf mapping in getFirmwareSector.
        setCharValue(FIRMWARE_SECTOR, firmwareSector.toChar());
    }

    @Override
    public void setBuildCommit(String string) {
        setStringValue(BUILD_COMMIT, string);
    }

    @Override
    public void setHardwareRevision(int revision) {
        setHexValue(HARDWARE_REVISION, revision);
    }
}
