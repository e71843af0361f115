/*
 * Holds four identifying strings (revision, id, client MAC address and version), each with a
 * setter; the setters are declared in a different order from the getters.
 */
package net.sf.lorvorio.nmea.sentence;

public interface EFR0401Sentence extends EFRSentence {

    String getRevision();

    String getId();

    String getClientMacAddress();

    String getVersion();

    void setClientMacAddress(String clientMacAddress);

    void setVersion(String version);

    void setId(String id);

    void setRevision(String revision);

}
