/*
 * Reads and writes the five data fields of the 0201 V6 sentence by fixed index, converting each
 * between its text form and a typed value through the inherited EFRParser accessors. One
 * constructor parses an existing sentence string. The other builds an empty sentence for a talker,
 * with id "0201" and room for five fields, which the setters then fill. Getters and setters share
 * the same index constants, so changing one constant moves both directions at once.
 */
package net.sf.lorvorio.nmea.parser;

import net.sf.lorvorio.nmea.sentence.EFR0201V6Sentence;
import net.sf.lorvorio.nmea.sentence.TalkerId;
import net.sf.lorvorio.nmea.util.efr.DeviceGps;

/**
 * EFR0201 V6 sentence parser.
 */
public class EFR0201V6Parser extends EFRParser implements EFR0201V6Sentence {

    /**
     * Field indexes start at 4, and DEVICE_GPS through HARDWARE_REVISION cover 4 to 8, the five
     * fields reserved by the building constructor.
     */
    protected static final int DEVICE_GPS = 4;
    protected static final int KERNEL_VERSION = 5;
    protected static final int ODM_VERSION = 6;
    protected static final int REVISION = 7;
    protected static final int HARDWARE_REVISION = 8;

    public EFR0201V6Parser(String nmea) {
        super(nmea);
    }

    public EFR0201V6Parser(TalkerId talker) {
        super(talker, "0201", 5);
    }

    @Override
    public DeviceGps getModule() {
        return DeviceGps.valueOf(this.getIntValue(DEVICE_GPS));
    }

    @Override
    public String getKernelVersion() {
        return this.getStringValue(KERNEL_VERSION);
    }

    @Override
    public String getODMVersion() {
        return this.getStringValue(ODM_VERSION);
    }

    @Override
    public String getRevision() {
        return this.getStringValue(REVISION);
    }

    @Override
    public int getHardwareRevision() {
        // The field is read as hexadecimal and narrowed to int by the cast; setHardwareRevision
        // writes it back in hex through setHexValue.
        return (int)this.getHexValue(HARDWARE_REVISION);
    }

    @Override
    public void setModule(DeviceGps gps) {
        // A null gps throws NullPointerException at toInt before the field is touched.
        this.setIntValue(DEVICE_GPS, gps.toInt());
    }

    @Override
    public void setKernelVersion(String version) {
        this.setStringValue(KERNEL_VERSION, version);
    }

    @Override
    public void setODMVersion(String version) {
        this.setStringValue(ODM_VERSION, version);
    }

    @Override
    public void setRevision(String revision) {
        this.setStringValue(REVISION, revision);
    }

    @Override
    public void setHardwareRevision(int revision) {
        this.setHexValue(HARDWARE_REVISION, revision);
    }
}
