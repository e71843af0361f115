/*
 * Describes an output setting with a master enabled flag, one boolean per numbered message type,
 * and an int rate.
 */
package net.sf.lorvorio.nmea.sentence;

public interface EFR0214Sentence extends EFRSentence {

    boolean isEnabled();

    /**
     * Each message-type flag is independent of isEnabled here. Whether a disabled setting still
     * reports message flags as set depends on the implementation.
     */
    boolean isMessageType1127();

    boolean isMessageType1117();

    boolean isMessageType1107();

    boolean isMessageType1087();

    boolean isMessageType1077();

    boolean isMessageType1005();

    int getRate();

    void setEnabled(boolean enabled);

    void setMessageType1127(boolean messageType1127);

    void setMessageType1117(boolean messageType1117);

    void setMessageType1107(boolean messageType1107);

    void setMessageType1087(boolean messageType1087);

    void setMessageType1077(boolean messageType1077);

    void setMessageType1005(boolean messageType1005);

    void setRate(int rate);
}
