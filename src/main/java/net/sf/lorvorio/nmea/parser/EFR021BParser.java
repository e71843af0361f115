/*
 * Wraps the 021B sentence: twelve integer fields at indexes 4 to 15, each a delay for one NMEA
 * output sentence type. Every getter reads its field with getIntValue, and every setter writes the
 * same index with setIntValue, so the class is a fixed mapping from sentence name to position. The
 * building constructor reserves twelve fields, matching the twelve constants.
 */
package net.sf.lorvorio.nmea.parser;

import net.sf.lorvorio.nmea.sentence.EFR021BSentence;
import net.sf.lorvorio.nmea.sentence.TalkerId;

/**
 * EFR021B sentence parser.
 */
public class EFR021BParser extends EFRParser implements EFR021BSentence {

    /**
     * The order of these constants is the field order, from GGA at 4 up to GST at 15, one step
     * apart; inserting a type means shifting every later index and raising the count passed to
     * super.
     */
    protected static int GGA_DELAY = 4;
    protected static int GSA_DELAY = 5;
    protected static int GSV_DELAY = 6;
    protected static int GLL_DELAY = 7;
    protected static int RMC_DELAY = 8;
    protected static int VTG_DELAY = 9;
    protected static int ZDA_DELAY = 10;
    protected static int GNS_DELAY = 11;
    protected static int GBS_DELAY = 12;
    protected static int GRS_DELAY = 13;
    protected static int DTM_DELAY = 14;
    protected static int GST_DELAY = 15;

    public EFR021BParser(String nmea) {
        super(nmea);
    }

    public EFR021BParser(TalkerId id) {
        // The 12 covers GGA_DELAY at 4 through GST_DELAY at 15.
        super(id, "021B", 12);
    }

    @Override
    public int getGGADelay() {
        return this.getIntValue(GGA_DELAY);
    }

    @Override
    public int getGSADelay() {
        return this.getIntValue(GSA_DELAY);
    }

    @Override
    public int getGSVDelay() {
        return this.getIntValue(GSV_DELAY);
    }

    @Override
    public int getGLLDelay() {
        return this.getIntValue(GLL_DELAY);
    }

    @Override
    public int getRMCDelay() {
        return this.getIntValue(RMC_DELAY);
    }

    @Override
    public int getVTGDelay() {
        return this.getIntValue(VTG_DELAY);
    }

    @Override
    public int getZDADelay() {
        return this.getIntValue(ZDA_DELAY);
    }

    @Override
    public int getGNSDelay() {
        return this.getIntValue(GNS_DELAY);
    }

    @Override
    public int getGBSDelay() {
        return this.getIntValue(GBS_DELAY);
    }

    @Override
    public int getGRSDelay() {
        return this.getIntValue(GRS_DELAY);
    }

    @Override
    public int getDTMDelay() {
        return this.getIntValue(DTM_DELAY);
    }

    @Override
    public int getGSTDelay() {
        return this.getIntValue(GST_DELAY);
    }

    @Override
    public void setGGADelay(int delay) {
        // Written as given, with no range check, so a negative or zero delay is stored unchanged.
        this.setIntValue(GGA_DELAY, delay);
    }

    @Override
    public void setGSADelay(int delay) {
        this.setIntValue(GSA_DELAY, delay);
    }

    @Override
    public void setGSVDelay(int delay) {
        this.setIntValue(GSV_DELAY, delay);
    }

    @Override
    public void setGLLDelay(int delay) {
        this.setIntValue(GLL_DELAY, delay);
    }

    @Override
    public void setRMCDelay(int delay) {
        this.setIntValue(RMC_DELAY, delay);
    }

    @Override
    public void setVTGDelay(int delay) {
        this.setIntValue(VTG_DELAY, delay);
    }

    @Override
    public void setZDADelay(int delay) {
        this.setIntValue(ZDA_DELAY, delay);
    }

    @Override
    public void setGNSDelay(int delay) {
        this.setIntValue(GNS_DELAY, delay);
    }

    @Override
    public void setGBSDelay(int delay) {
        this.setIntValue(GBS_DELAY, delay);
    }

    @Override
    public void setGRSDelay(int delay) {
        this.setIntValue(GRS_DELAY, delay);
    }

    @Override
    public void setDTMDelay(int delay) {
        this.setIntValue(DTM_DELAY, delay);
    }

    @Override
    public void setGSTDelay(int delay) {
        // This is the last field, index 15; with a count of 12 starting at 4, it is the highest
        // index the building constructor reserves.
        this.setIntValue(GST_DELAY, delay);
    }
}
