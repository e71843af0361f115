/*
 * Extends the error sentence with a GnssFlashErrorCode value that has its own getter and setter.
 */
package net.sf.lorvorio.nmea.sentence;

import net.sf.lorvorio.nmea.util.efr.GnssFlashErrorCode;

public interface EFRFC04Sentence extends EFRErrorSentence {

    GnssFlashErrorCode getErrorCode();

    void setErrorCode(GnssFlashErrorCode errorCode);

}
