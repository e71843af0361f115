/*
 * Wraps the 0208 sentence: ten fields at indexes 4 to 13 that mix boolean switches, plain integers
 * and one enum. Every getter reads one field through the inherited typed accessor, and every
 * setter writes the same index back, so each field round-trips through one pair of methods.
 * Ranging is the only field converted through an enum, SbasModeRanging, using valueOf on read and
 * toInt on write. The building constructor reserves ten fields, one for each index constant.
 */
package net.sf.lorvorio.nmea.parser;

import net.sf.lorvorio.nmea.sentence.EFR0208Sentence;
import net.sf.lorvorio.nmea.sentence.TalkerId;
import net.sf.lorvorio.nmea.util.efr.SbasModeRanging;

/**
 * EFR0208 sentence parser.
 */
public class EFR0208Parser extends EFRParser implements EFR0208Sentence {

    /**
     * The general enable flag at 4 and the per-system flags at 9 to 12 are separate fields, and no
     * setter here changes one when another is set.
     */
    protected static final int SBAS_ENABLED = 4;
    protected static final int RANGING = 5;
    protected static final int RANGING_URA_MASK = 6;
    protected static final int CORRECTION_ENABLED = 7;
    protected static final int CHANNELS = 8;
    protected static final int WAAS_ENABLED = 9;
    protected static final int EGNOS_ENABLED = 10;
    protected static final int MSAS_ENABLED = 11;
    protected static final int GAGAN_ENABLED = 12;
    protected static final int ALL_SBAS_PRN = 13;

    public EFR0208Parser(String nmea) {
        super(nmea);
    }

    public EFR0208Parser(TalkerId id) {
        super(id, "0208", 10);
    }

    @Override
    public boolean isSbasEnabled() {
        return this.getBooleanValue(SBAS_ENABLED);
    }

    @Override
    public SbasModeRanging getRanging() {
        return SbasModeRanging.valueOf(this.getIntValue(RANGING));
    }

    @Override
    public int getRangingUraMask() {
        // No bit decoding happens here; the mask comes back exactly as the integer stored in the
        // field.
        return this.getIntValue(RANGING_URA_MASK);
    }

    @Override
    public boolean isCorrectionEnabled() {
        return this.getBooleanValue(CORRECTION_ENABLED);
    }

    @Override
    public int getChannels() {
        return this.getIntValue(CHANNELS);
    }

    @Override
    public boolean isWaasEnabled() {
        return this.getBooleanValue(WAAS_ENABLED);
    }

    @Override
    public boolean isEgnosEnabled() {
        return this.getBooleanValue(EGNOS_ENABLED);
    }

    @Override
    public boolean isMsasEnabled() {
        return this.getBooleanValue(MSAS_ENABLED);
    }

    @Override
    public boolean isGaganEnabled() {
        return this.getBooleanValue(GAGAN_ENABLED);
    }

    @Override
    public int getAllSbasPrn() {
        return this.getIntValue(ALL_SBAS_PRN);
    }

    @Override
    public void setSbasEnabled(boolean sbasEnabled) {
        this.setBooleanValue(SBAS_ENABLED, sbasEnabled);
    }

    @Override
    public void setRanging(SbasModeRanging ranging) {
        // A null ranging throws NullPointerException at toInt, and the field keeps its old value.
        this.setIntValue(RANGING, ranging.toInt());
    }

    @Override
    public void setRangingUraMask(int mask) {
        this.setIntValue(RANGING_URA_MASK, mask);
    }

    @Override
    public void setCorrectionEnabled(boolean correctionEnabled) {
        this.setBooleanValue(CORRECTION_ENABLED, correctionEnabled);
    }

    @Override
    public void setChannels(int channels) {
        this.setIntValue(CHANNELS, channels);
    }

    @Override
    public void setWaasEnabled(boolean waasEnabled) {
        this.setBooleanValue(WAAS_ENABLED, waasEnabled);
    }

    @Override
    public void setEgnosEnabled(boolean egnosEnabled) {
        this.setBooleanValue(EGNOS_ENABLED, egnosEnabled);
    }

    @Override
    public void setMsasEnabled(boolean msasEnabled) {
        this.setBooleanValue(MSAS_ENABLED, msasEnabled);
    }

    @Override
    public void setGaganEnabled(boolean gaganEnabled) {
        this.setBooleanValue(GAGAN_ENABLED, gaganEnabled);
    }

    @Override
    public void setAllSbasPrn(int prn) {
        // Written as a plain integer, with no range check against the other fields.
        this.setIntValue(ALL_SBAS_PRN, prn);
    }
}
