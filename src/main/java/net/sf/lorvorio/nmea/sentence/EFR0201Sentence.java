/*
 * Holds three version-related strings (kernel, ODM and revision), each with a getter and a setter
 * of matching name.
 */
package net.sf.lorvorio.nmea.sentence;

public interface EFR0201Sentence extends EFRSentence {

    String getKernelVersion();

    String getODMVersion();

    String getRevision();

    void setKernelVersion(String kernelVersion);

    void setODMVersion(String odmVersion);

    void setRevision(String revision);
}
