/*
 * Holds one int delay per NMEA sentence type, twelve in all from RMC to ZDA. Each delay has a
 * getter and setter named for its type.
 */
package net.sf.lorvorio.nmea.sentence;

public interface EFR021BSentence extends EFRSentence {

    /**
     * No unit or range is declared for any of these delays.
     */
    int getRMCDelay();

    int getGBSDelay();

    int getGGADelay();

    int getGLLDelay();

    int getGNSDelay();

    int getGRSDelay();

    int getGSADelay();

    int getGSTDelay();

    int getGSVDelay();

    int getVTGDelay();

    int getDTMDelay();

    int getZDADelay();

    void setRMCDelay(int rmcDelay);

    void setGBSDelay(int gbsDelay);

    void setGGADelay(int ggaDelay);

    void setGLLDelay(int glDelay);

    void setGNSDelay(int gnsDelay);

    void setGRSDelay(int grsDelay);

    void setGSADelay(int gsaDelay);

    void setGSTDelay(int gstDelay);

    void setGSVDelay(int gsvDelay);

    void setVTGDelay(int vtgDelay);

    void setDTMDelay(int dtmDelay);

    void setZDADelay(int zdaDelay);

}
