/*
 * Wraps the 0214 sentence: eight fields at indexes 4 to 11, made up of a general enable flag, an
 * integer rate and six boolean switches, each named for a numbered message type. Getters and
 * setters map each name to its fixed index through the inherited typed accessors. The building
 * constructor reserves exactly those eight fields.
 */
package net.sf.lorvorio.nmea.parser;

import net.sf.lorvorio.nmea.sentence.EFR0214Sentence;
import net.sf.lorvorio.nmea.sentence.TalkerId;

/**
 * EFR0214 sentence parser.
 */
public class EFR0214Parser extends EFRParser implements EFR0214Sentence {

    protected static int ENABLED = 4;
    protected static int RATE = 5;
    /**
     * Each MSG_ constant is a field position from 6 to 11; the number in its name is a message
     * type, not an index.
     */
    protected static int MSG_1005 = 6;
    protected static int MSG_1077 = 7;
    protected static int MSG_1087 = 8;
    protected static int MSG_1107 = 9;
    protected static int MSG_1117 = 10;
    protected static int MSG_1127 = 11;

    public EFR0214Parser(String nmea) {
        super(nmea);
    }

    public EFR0214Parser(TalkerId id) {
        // The 8 counts the fields from ENABLED at 4 through MSG_1127 at 11.
        super(id, "0214", 8);
    }

    @Override
    public boolean isEnabled() {
        return this.getBooleanValue(ENABLED);
    }

    @Override
    public int getRate() {
        return this.getIntValue(RATE);
    }

    @Override
    public boolean isMessageType1005() {
        return this.getBooleanValue(MSG_1005);
    }

    @Override
    public boolean isMessageType1077() {
        return this.getBooleanValue(MSG_1077);
    }

    @Override
    public boolean isMessageType1087() {
        return this.getBooleanValue(MSG_1087);
    }

    @Override
    public boolean isMessageType1107() {
        return this.getBooleanValue(MSG_1107);
    }

    @Override
    public boolean isMessageType1117() {
        return this.getBooleanValue(MSG_1117);
    }

    @Override
    public boolean isMessageType1127() {
        return this.getBooleanValue(MSG_1127);
    }

    @Override
    public void setEnabled(boolean enable) {
        // Only field 4 changes; the six message-type switches keep their values whatever is
        // written here.
        this.setBooleanValue(ENABLED, enable);
    }

    @Override
    public void setRate(int rate) {
        // Stored as given, with no range check.
        this.setIntValue(RATE, rate);
    }

    @Override
    public void setMessageType1005(boolean enable) {
        this.setBooleanValue(MSG_1005, enable);
    }

    @Override
    public void setMessageType1077(boolean enable) {
        this.setBooleanValue(MSG_1077, enable);
    }

    @Override
    public void setMessageType1087(boolean enable) {
        this.setBooleanValue(MSG_1087, enable);
    }

    @Override
    public void setMessageType1107(boolean enable) {
        this.setBooleanValue(MSG_1107, enable);
    }

    @Override
    public void setMessageType1117(boolean enable) {
        this.setBooleanValue(MSG_1117, enable);
    }

    @Override
    public void setMessageType1127(boolean enable) {
        this.setBooleanValue(MSG_1127, enable);
    }
}
