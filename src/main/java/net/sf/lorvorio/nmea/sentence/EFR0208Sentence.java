/*
 * Describes SBAS settings: five boolean enable flags, an int channel count, a correction flag, an
 * SbasModeRanging value, an int ranging URA mask and an int PRN value. Each has a getter and
 * setter.
 */
package net.sf.lorvorio.nmea.sentence;

import net.sf.lorvorio.nmea.util.efr.SbasModeRanging;

public interface EFR0208Sentence extends EFRSentence {

    boolean isGaganEnabled();

    boolean isEgnosEnabled();

    boolean isMsasEnabled();

    boolean isWaasEnabled();

    /**
     * Nothing in this interface ties isSbasEnabled to the four system-specific flags, so setting
     * one changes another only if an implementation does so.
     */
    boolean isSbasEnabled();

    int getChannels();

    boolean isCorrectionEnabled();

    SbasModeRanging getRanging();

    int getRangingUraMask();

    int getAllSbasPrn();

    void setGaganEnabled(boolean gaganEnabled);

    void setEgnosEnabled(boolean egnosEnabled);

    void setMsasEnabled(boolean msasEnabled);

    void setWaasEnabled(boolean waasEnabled);

    void setSbasEnabled(boolean sbasEnabled);

    void setChannels(int channels);

    void setCorrectionEnabled(boolean correctionEnabled);

    void setRanging(SbasModeRanging ranging);

    void setRangingUraMask(int rangingUraMask);

    void setAllSbasPrn(int allSbasPrn);

}
