/*
 * Reads control switch panel button states from a CSP1 sentence, where each field holds an int
 * code. Every getter goes the same way: read the int at its index constant through the base
 * SentenceParser, then map it with the matching button enum's valueOf(int), which returns null for
 * codes with no constant. The class only decodes; nothing here writes fields.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.AUXButton;
import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.OnOffButton;
import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.ShiftButton;
import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.SwitchButton;
import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.TurnButton;
import com.selrivel.nmea_parser.nmea.sentence.CSP1Sentence;
import net.sf.lorvorio.nmea.sentence.SentenceId;
import net.sf.lorvorio.nmea.sentence.TalkerId;
import net.sf.lorvorio.nmea.parser.SentenceParser;

public class CSP1Parser extends SentenceParser implements CSP1Sentence {
    /**
     * Zero-based field indexes passed to the base accessors; CHANGE_VIEW sits at 7, before AUX at
     * 8, which differs from the order of the getters.
     */
    private static final int SHIFT = 0;
    private static final int SWITCH = 1;
    private static final int ENGAGE = 2;
    private static final int TURN = 3;
    private static final int A_B = 4;
    private static final int IMPLEMENT = 5;
    private static final int PTO = 6;
    private static final int CHANGE_VIEW = 7;
    private static final int AUX = 8;
    private static final int RESERVED_5 = 9;
    private static final int RESERVED_4 = 10;
    private static final int RESERVED_3 = 11;
    private static final int RESERVED_2 = 12;

    public CSP1Parser(String nmea) {
        super(nmea);
    }

    public CSP1Parser(TalkerId talkerId) {
        // Builds an empty sentence of 13 fields, covering indexes 0 through 12.
        super(talkerId, SentenceId.CSP1, 13);
    }

    @Override
    public ShiftButton getShift() {
        // A shift field of 3 gives TO_MY_POSITION; 4 gives null.
        return ShiftButton.valueOf(getIntValue(SHIFT));
    }

    @Override
    public SwitchButton getSwitch() {
        return SwitchButton.valueOf(getIntValue(SWITCH));
    }

    @Override
    public OnOffButton getEngage() {
        return OnOffButton.valueOf(getIntValue(ENGAGE));
    }

    @Override
    public TurnButton getTurn() {
        return TurnButton.valueOf(getIntValue(TURN));
    }

    @Override
    public OnOffButton getA_B() {
        return OnOffButton.valueOf(getIntValue(A_B));
    }

    @Override
    public OnOffButton getImplement() {
        return OnOffButton.valueOf(getIntValue(IMPLEMENT));
    }

    @Override
    public OnOffButton getPTO() {
        return OnOffButton.valueOf(getIntValue(PTO));
    }

    @Override
    public AUXButton getAUX() {
        // Codes 1–6 map to AUX1–AUX6 and 0 to NOT_PRESSED.
        return AUXButton.valueOf(getIntValue(AUX));
    }

    @Override
    public OnOffButton getChangeMapView() {
        return OnOffButton.valueOf(getIntValue(CHANGE_VIEW));
    }
}
