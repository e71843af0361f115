/*
 * Reads and writes the three text fields of an EFR sentence of type 0201 (kernel version, ODM
 * version and revision) at indices 4 to 6 through the string accessors of EFRParser.
 */
package net.sf.lorvorio.nmea.parser;

import net.sf.lorvorio.nmea.sentence.EFR0201Sentence;
import net.sf.lorvorio.nmea.sentence.TalkerId;

/**
 * EFR0201 sentence parser.
 *
 */

public class EFR0201Parser extends EFRParser implements EFR0201Sentence {

    private static final int KERNEL_VERSION = 4;
    private static final int ODM_VERSION = 5;
    private static final int REVISION = 6;

    /**
     * Create a new EFR0201 sentence parser.
     *
     * @param nmea Nmea sentence 
     */
    public EFR0201Parser(String nmea) {
        super(nmea);
    }

    /**
     * Creates an empty EFR0201 sentence.
     *
     * @param id Talker id
     */
    public EFR0201Parser(TalkerId id) {
        // Three data fields, one for each of indices 4, 5 and 6.
        super(id, "0201", 3);
    }

    @Override
    public String getKernelVersion() {
        // Values come back as stored text with no parsing of version numbers.
        return getStringValue(KERNEL_VERSION);
    }

    @Override
    public String getODMVersion() {
        return getStringValue(ODM_VERSION);
    }

    @Override
    public String getRevision() {
        return getStringValue(REVISION);
    }

    @Override
    public void setKernelVersion(String version) {
        setStringValue(KERNEL_VERSION, version);
    }

    @Override
    public void setODMVersion(String version) {
        setStringValue(ODM_VERSION, version);
    }

    @Override
    public void setRevision(String version) {
        // The revision is written as a string, unlike the hex hardware revision of the 0003
        // sentence.
        setStringValue(REVISION, version);
    }
}
